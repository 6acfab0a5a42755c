package esign;

import com.belretra.xml.Document;

import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;

/**
 * A closed polygon of the plan, its points given in the coordinates that the shape's
 * transformation turns plan points into (e.g. those of a wall).
 */
public class PathShape extends BasicShape {
    /** [0] the x values, [1] the y values */
    public double[][] points = new double[2][0];
    public Transform2D transform = new Transform2D();

    public PathShape(String tag, Document document) {
        super(tag, document);
    }

    public double[][] getPoints() {
        return points;
    }

    public void setPoints(double[][] points) {
        this.points = points;
        setAttribute(this, "points");
    }

    public Transform2D getTransform() {
        return transform;
    }

    public void setTransform(Transform2D transform) {
        this.transform = transform;
        setAttribute(this, "transform");
    }

    @Override
    public Shape getShape() {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < points[0].length; i++) {
            if (i == 0) {
                path.moveTo(points[0][i], points[1][i]);
            } else {
                path.lineTo(points[0][i], points[1][i]);
            }
        }
        path.closePath();
        try {
            return transform.createInverse().createTransformedShape(path);
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException(e);
        }
    }
}
