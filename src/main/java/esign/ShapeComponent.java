/*
 * An element painted as a filled Shape, which also clips the render context to that shape when its
 * children are painted. Its bounds are computed lazily from the shape and cached in layoutBounds
 * until setShape clears them. Hit-testing checks the bounds first, then the shape, then each
 * child. The static helpers convert between a Shape and a PointPolygon.
 */
package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.List;

public class ShapeComponent extends ContainerElement {
    
    public Shape shape = new EmptyShape();
    
    public ShapeComponent() {
        // A null layoutBounds makes the first getBounds call compute the bounds from the shape.
        super.layoutBounds = null;
    }

    @Override
    public final boolean containsPoint(int x, int y) {
        if (!this.getBounds().contains(x, y)) {
            return false;
        }
        else {
            if (shape.contains(x, y)) {
                return true;
            }
            else {
                List children = super.children;
                for (int i = 0; i < children.size(); i++) {
                    if (((Element) children.get(i)).containsPoint(x, y)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final Rectangle2 getBounds() {
        if (super.layoutBounds == null) {
            Rectangle bounds = shape.getBounds();
            // The cached bounds are one unit wider and taller than the shape's bounds; a shape at
            // (2,3) of size 10x5 yields (2,3,11,6).
            super.layoutBounds = new Rectangle2(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
        }
        return super.layoutBounds;
    };

    @Override
    public final void paint(RenderContext context) {
        context.fill(shape);
    }
    
    @Override
    public void paintChildren(RenderContext context) {
        // This override only sets the clip to the shape; it makes no child paint calls itself.
        context.clip(this.shape);
    }

    @Override
    public final void layout(int x, int y) {
        // ignore children
    }
    
    /**
     * Clears the cached bounds, so the next getBounds call follows the new shape. The "shape"
     * event carries null as its old value.
     */
    public void setShape(Shape shape) {
        invalidate();

        this.shape = shape;

        // invalidate layout
        super.layoutBounds = null;

        // fire an event that the shape has changed
        firePropertyChange("shape", null, shape);

        repaint();
    }
    
    public final PointPolygon getPolygon() {
        return toPolygon(this.shape);
    }

    public void setPolygon(PointPolygon polygon) {
        setShape(toShape(polygon));
    }

    /**
     * Flattens curves into line segments with flatness 5, then converts only the first sub-path.
     * Coordinates come in x,y pairs and are truncated to int; for example, [1.7, 2.2, 5.9, 3.0]
     * gives the points (1,2) and (5,3).
     */
    public static PointPolygon toPolygon(Shape shape) {
        PointPolygon result = null;

        PathIterator iterator = shape.getPathIterator(null, 5);
        double segments[][] = ShapeUtils.toPointArrays(iterator);
        // only the first sub-path is converted
        for (int i = 0; i < 1; i++) {
            double points[] = segments[0];
            result = new PointPolygon(points.length / 2);
            for (int j = 0; j < points.length; j++) {
                // The j++ inside the call moves from x to y, and the loop's j++ then moves to the
                // next pair.
                result.addPoint((int) points[j++], (int) points[j]);
            }
        }
        return result;
    }

    /**
     * An empty polygon gives an empty path. Otherwise the path moves to the first point, draws
     * lines through the rest and closes back to the start. One Item is reused to receive each
     * point.
     */
    public static Shape toShape(PointPolygon polygon) {
        GeneralPath shape = new GeneralPath();
        if (polygon.size > 0) {
            Item point = new Item();
            
            polygon.getPoint(point, 0);
            shape.moveTo(point.x, point.y);

            for (int j = 1; j < polygon.size; j++) {
                polygon.getPoint(point, j);
                shape.lineTo(point.x, point.y);
            }
            shape.closePath();
        }
        return shape;
    }
}
