package esign;

/**
 * The figure of a connection: a line through its points, whose ends a
 * locator puts on the source and target.
 */
public class ConnectionFigure extends ShapeFigure {

    public EndpointLocator locator;

    /**
     * Only replaces the locator; nothing is marked to be drawn again here.
     */
    public void setLocator(EndpointLocator locator) {
        this.locator = locator;
    }
}
