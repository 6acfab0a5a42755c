/*
 * A stack operator with a variable operand count that pops its operands and pushes them back as
 * one Vector in push order.
 */
package esign;

import java.util.Stack;
import java.util.Vector;

public final class ListPackOp extends Operator {
    public ListPackOp() {
        this.parameterCount = -1;
    }

    @Override
    public final void evaluate(Stack stack) throws EvaluationException {
        Vector vector;
        this.checkStack(stack);
        // With zero operands an EvaluationException is thrown instead of pushing an empty Vector.
        if (this.currentParameterCount < 1) {
            throw new EvaluationException("Empty list");
        }

        (vector = new Vector(this.currentParameterCount)).setSize(this.currentParameterCount);

        // Operands come off the stack in reverse order
        for (int i = this.currentParameterCount - 1; i >= 0; --i) {
            // For pushed a, b, c, c fills slot 2 first, giving [a, b, c].
            vector.setElementAt(stack.pop(), i);
        }

        stack.push(vector);
    }
}
