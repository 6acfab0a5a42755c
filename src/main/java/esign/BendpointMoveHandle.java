package esign;

/**
 * A handle on a corner of a polygon figure; dragging it moves that bendpoint.
 */
public class BendpointMoveHandle extends Layer {

    /** Index of the polygon point the handle sits on. */
    public final int pointIndex;

    public BendpointMoveHandle(GraphicalEditPart owner, int index, int pointIndex) {
        super(owner, "move bendpoint", -1);
        this.pointIndex = pointIndex;
    }

    @Override
    public Point2 getReferencePoint() {
        ShapeComponent figure = (ShapeComponent) owner.getFigure();
        Point2 p = figure.getPolygon().getPoint(pointIndex);
        figure.translatePointToAbsolute(p);
        return p;
    }
}
