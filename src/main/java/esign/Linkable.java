package esign;

/**
 * Objekt, das auf eine Quelle verweist.
 */
public interface Linkable {
	/**
	 * @return URL der Quelle
	 */
	String getUrl();
}
