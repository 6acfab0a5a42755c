/*
 * Implements a binary logical AND/OR on an operand stack: it pops two values, reads numbers and
 * Booleans as doubles, and pushes 1.0 or 0.0.
 */
package esign;

import java.util.Stack;

/**
 * Logischer Operator.
 */
public final class LogicalOperator extends Operator {
    /**
     * Chooses the operation: 0 is AND, 1 is OR; any other value makes evaluate push 0.0.
     */
    public int id;

	/**
	 * Standard-Konstruktor.
	 * @param operator Id des Operators
	 */
    public LogicalOperator(final int operator) {
        id = operator;
        parameterCount = 2;
    }

    @Override
    public final void evaluate(final Stack stack) throws EvaluationException {
        // Runs before the pops so that a stack with too few operands is rejected first.
        checkOperands(stack);

        // get operands
        Object right = stack.pop();
        // The right operand was pushed last, so it is popped first and the left one lies below it.
        Object left = stack.pop();

        // get operands as double (for comparison)
        double operendLeft;
        double operendRight;

        if (left instanceof Number) {
            operendLeft = ((Number)left).doubleValue();
        } else if (left instanceof Boolean) {
            operendLeft = ((Boolean)left).booleanValue() ? 1.0 : 0.0;
        } else {
            throw new EvaluationException("Logical: " +
                "require a number or Boolean value on lhs, have " +
                (left == null ? "null" : left.getClass().getName()));
        }

        if (right instanceof Number) {
            operendRight = ((Number)right).doubleValue();
        } else if (right instanceof Boolean) {
            operendRight = ((Boolean)right).booleanValue() ? 1.0 : 0.0;
        } else {
            throw new EvaluationException("Logical: " +
                "require a number or Boolean value on rhs, have " +
                (right == null ? "null" : right.getClass().getName()));
        }

        // Example: left 2, right Boolean.FALSE become 2.0 and 0.0; AND pushes 0.0, OR pushes 1.0.
        int result = 0;
        switch (id) {
            case 0: // lhs and rhs
                if (operendLeft != 0.0 && operendRight != 0.0) {
                    result = 1;
                }
                break;
            case 1: // lhs or rhs
                if (operendLeft != 0.0 || operendRight != 0.0) {
                    result = 1;
                }
                break;
            default: break;
        }
        stack.push(new Double(result));
    }
}
