package esign;

import java.util.Stack;

/**
 * Operator (oder Funktion) eines Ausdrucks: nimmt seine Operanden vom Stack
 * und legt das Ergebnis wieder darauf.
 */
public abstract class Operator {
	/** Anzahl der Operanden; -1 heisst "beliebig viele" (siehe currentParameterCount). */
	protected int parameterCount;

	/** Anzahl der Operanden des laufenden Aufrufs, vom Auswerter gesetzt, wenn parameterCount -1 ist. */
	protected int currentParameterCount;

	/** Nimmt die Operanden vom Stack und legt das Ergebnis darauf. */
	public abstract void evaluate(Stack stack) throws VisitException;

	/** Prueft, ob der Stack die Operanden dieses Aufrufs enthaelt. */
	protected final void checkStack(Stack stack) throws EvaluationException {
		int needed = parameterCount == -1 ? currentParameterCount : parameterCount;
		if (stack.size() < needed)
			throw new EvaluationException("Missing operand: " + needed + " needed, " + stack.size() + " on the stack");
	}

	protected final void checkOperands(Stack stack) throws EvaluationException {
		checkStack(stack);
	}
}
