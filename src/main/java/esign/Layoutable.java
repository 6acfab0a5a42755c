package esign;

/**
 * Places a child element inside its container.
 */
public interface Layoutable {

    void layout(Element child);
}
