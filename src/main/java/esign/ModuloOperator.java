/*
 * Stack operator that replaces two numeric operands with their remainder as a double.
 */
package esign;

import java.util.Stack;

/**
 * Remainder operator 
 */
public final class ModuloOperator extends Operator {

  public ModuloOperator() {
    parameterCount = 2;
  }


  @Override
  public void evaluate(Stack valueStack) throws EvaluationException {
    checkOperands(valueStack);

    // The right operand is on top, so it pops first: pushing 7 then 3 pops 3, then 7, and pushes
    // 1.0.
    Object v2 = valueStack.pop();
    Object v1 = valueStack.pop();

    if (v1 instanceof Number && v2 instanceof Number) {
      double value2 = ((Number)v2).doubleValue();
      double value1 = ((Number)v1).doubleValue();

      double result = value1 % value2;

      valueStack.push(new Double(result));
    } else {
      throw new EvaluationException("Invalid parameter type");
    }
  }


}
