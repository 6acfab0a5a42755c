package esign;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for java.awt shapes.
 */
public final class ShapeUtils {

    /**
     * Returns an independent copy of the shape's outline.
     */
    public static Shape copy(Shape shape) {
        return new Path2D.Double(shape);
    }

    /**
     * Collects the coordinates of each sub-path (x0, y0, x1, y1, ...) of a
     * flattened path. There is always at least one (maybe empty) array.
     */
    public static double[][] toPointArrays(PathIterator iterator) {
        List paths = new ArrayList();
        double[] current = new double[0];
        double[] coords = new double[6];
        for (; !iterator.isDone(); iterator.next()) {
            int type = iterator.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO) {
                if (current.length > 0)
                    paths.add(current);
                current = new double[] { coords[0], coords[1] };
            } else if (type == PathIterator.SEG_LINETO) {
                double[] grown = new double[current.length + 2];
                System.arraycopy(current, 0, grown, 0, current.length);
                grown[current.length] = coords[0];
                grown[current.length + 1] = coords[1];
                current = grown;
            }
        }
        if (current.length > 0 || paths.isEmpty())
            paths.add(current);
        return (double[][]) paths.toArray(new double[paths.size()][]);
    }
}
