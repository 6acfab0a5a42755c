/*
 * Evaluates the inverse hyperbolic tangent as a one-operand stack operation: the operand is
 * popped, atanh is computed and the result is pushed back.
 */
package esign;

import java.util.Stack;

public final class AtanhOperation extends Operator {
	public AtanhOperation() {
		parameterCount = 1;
	}
	
	@Override
	public final void evaluate(Stack s) throws VisitException {
		checkStack(s);
		s.push(atanh(s.pop()));
	}

	// real arguments outside (-1, 1) are computed as complex numbers
	private static Object atanh(Object param) throws VisitException {
		if (param instanceof Complex)
			return ((Complex)param).atanh();
		if (param instanceof Number) {
			double x = ((Number)param).doubleValue();
			// Inside the open interval the real formula is used: for x = 0.5 it gives ln(1.5 /
			// 0.5) / 2 = ln 3 / 2 ≈ 0.549. At ±1 and beyond, the complex path is taken.
			if (x > -1 && x < 1)
				return new Double(Math.log((1 + x)/(1 - x)) / 2);
			else
				return new Complex(x, 0.0).atanh();
		}
		throw new VisitException("Invalid parameter type");
	}

}
