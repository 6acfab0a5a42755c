package esign;

/**
 * The figure of a connection: a line through its points, whose ends a
 * locator puts on the source and target.
 */
public class NYClosure extends ShapeFigure {

    public EndpointLocator locator;

    public void setLocator(EndpointLocator locator) {
        this.locator = locator;
    }

    /** Moves the ends of the line to the given points. */
    public void setEndpoints(Point2 source, Point2 target) {
        locator.relocate(this, source, target);
    }
}
