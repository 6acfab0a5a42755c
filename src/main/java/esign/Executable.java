package esign;

/**
 * Interface für ausführbare Objekte.
 */
public interface Executable {
	/**
	 * Führt das Objekt aus.
	 */
    void execute();
}
