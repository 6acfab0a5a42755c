package esign;

/**
 * Chooses elements: which it accepts, and which it includes.
 */
public interface ItemFilter {

    boolean accepts(Element element);

    boolean includes(Element element);
}
