/*
 * Unary operator that replaces the top value of an evaluation stack with its negation.
 */
package esign;

import java.math.BigDecimal;
import java.util.Stack;

public final class NegateOperator extends Operator
{

	// ************************************************************************
	// OEFFENTLICHE METHODEN
	// ************************************************************************

	// Konstruktor
	public NegateOperator()
	{
		parameterCount = 1;
	}

	// Ersetzt das oberste Stackelement durch seinen negierten Wert.
	@Override
	public final void evaluate(Stack stack) throws EvaluationException
	{
		checkStack(stack);
		stack.push(negate(stack.pop()));
	}

	// ************************************************************************
	// PRIVATE-Methoden
	// ************************************************************************

	// Liefert -p.
	private static Object negate(Object p) throws EvaluationException
	{
		// BigDecimal is tested before the general Number case so that it keeps its exact type. Any
		// other Number becomes a Double, e.g. Integer 5 gives -5.0. Values that are not Quantity
		// or Number throw.
		if(p instanceof BigDecimal)
			return ((BigDecimal)p).negate();
		if(p instanceof Quantity)
			return ((Quantity)p).negate();
		if(p instanceof Number)
			return new Double(-((Number)p).doubleValue());
		else
			throw new EvaluationException("Invalid parameter type");
	}
}
