package esign;

/**
 * A view that takes input through an event router: it finds the element at
 * a point, selects, and has the part its contents belong to.
 */
public interface InteractiveView {

    /**
     * The router delivers the input this view acts on.
     */
    void setEventRouter(EventRouter router);

    Element findElementAt(int x, int y);

    void setSelection(Element element);

    DiagramPart getContents();
}
