package esign;

/**
 * Puts the ends of a connection line on its source and target points; the
 * bendpoints between them stay.
 */
public class EndpointLocator {

    public void relocate(ShapeComponent connection, Point2 source, Point2 target) {
        PointPolygon points = connection.getPolygon();
        if (points.size < 2) {
            points = new PointPolygon(2);
            points.addPoint(source.x, source.y);
            points.addPoint(target.x, target.y);
        } else {
            points.setPoint(source, 0);
            points.setPoint(target, points.size - 1);
        }
        connection.setPolygon(points);
    }
}
