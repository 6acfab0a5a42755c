package esign;

/**
 * Fehler beim Auswerten eines Ausdrucks (fehlender Operand, falscher Typ).
 * Ein Auswertungsfehler tritt beim Besuch des Ausdrucksbaums auf, daher eine VisitException.
 */
public class EvaluationException extends VisitException {
	public EvaluationException(String message) {
		super(message);
	}
}
