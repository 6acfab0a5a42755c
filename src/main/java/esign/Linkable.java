package esign;

/**
 * Objekt, das auf eine Quelle verweist.
 */
public interface Linkable {
}
