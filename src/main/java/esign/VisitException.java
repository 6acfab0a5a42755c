package esign;

/**
 * Fehler beim Besuch eines Knotens (Szenengraph oder Ausdrucksbaum).
 */
public class VisitException extends Exception {
	/**
	 * Checked, so every caller of a visit must handle or declare it.
	 */
	public VisitException(String message) {
		super(message);
	}
}
