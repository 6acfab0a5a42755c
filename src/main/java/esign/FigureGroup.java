package esign;

/**
 * A group of figures placed relative to the group's location: the children's
 * coordinates are local to the group.
 */
public class FigureGroup extends ContainerElement {

    /** Origin of the children's coordinates in the parent. */
    public Point2 location = new Point2();

    @Override
    public Point2 getOrigin() {
        return location;
    }
}
