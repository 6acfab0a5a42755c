package esign;

import java.awt.Shape;

/**
 * The bendpoint policy of a connection: commands that put a bendpoint into
 * the line, move one, or take one out (when it was dragged onto the straight
 * line between its neighbours).
 */
public class BendpointPolicy extends BendpointEditPolicy {

    @Override
    public Command createBendpointCommand(BendpointRequest request) {
        return new BendpointCommand(request, "create bendpoint");
    }

    @Override
    public Command moveBendpointCommand(BendpointRequest request) {
        return new BendpointCommand(request, "move bendpoint");
    }

    @Override
    public Command reconnectBendpointCommand(BendpointRequest request) {
        return new BendpointCommand(request, "delete bendpoint");
    }

    /** Changes one point of the figure's polygon; undo puts the old shape back. */
    private final class BendpointCommand extends Command {
        private final ShapeComponent figure = getFigure();
        private final int index;
        private final Point2 location;
        private final String kind;
        private Shape oldShape;

        BendpointCommand(BendpointRequest request, String kind) {
            this.index = request.index;
            this.location = new Point2(request.location);
            this.kind = kind;
        }

        @Override
        public void execute() {
            oldShape = figure.shape;
            PointPolygon points = figure.getPolygon();
            Point2 p = new Point2(location);
            figure.translatePointToRelative(p);
            if ("create bendpoint".equals(kind))
                points.insertPoint(p, index);
            else if ("move bendpoint".equals(kind))
                points.setPoint(p, index);
            else
                points.removePoint(index);
            figure.setPolygon(points);
        }

        @Override
        public void undo() {
            figure.setShape(oldShape);
        }
    }
}
