package esign;

/**
 * A handle in the middle of a segment of a polygon figure; dragging it puts a
 * new bendpoint there.
 */
public class BendpointCreationHandle extends Layer {

    /** Index of the polygon point the segment starts at; it ends at the next one. */
    public final int segment;

    public BendpointCreationHandle(GraphicalEditPart owner, int index, int segment) {
        super(owner, "create bendpoint", -1);
        this.segment = segment;
    }

    @Override
    public Point2 getReferencePoint() {
        ShapeComponent figure = (ShapeComponent) owner.getFigure();
        PointPolygon points = figure.getPolygon();
        Point2 a = points.getPoint(segment);
        Point2 b = points.getPoint(PointListUtil.wrapIndex(points, segment + 1));
        Point2 p = new Point2((a.x + b.x) / 2, (a.y + b.y) / 2);
        figure.translatePointToAbsolute(p);
        return p;
    }
}
