/*
 * Keeps a plan rectangle in a double-precision Rectangle2D; each setter changes one field, then
 * calls setAttribute with that field's name.
 */
package esign;

import com.belretra.xml.Document;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle of the plan.
 */
public class RectShape extends BasicShape {
    public Rectangle2D.Double rect = new Rectangle2D.Double();

    public RectShape(String tag, Document document) {
        super(tag, document);
    }

    public void setX(double x) {
        rect.x = x;
        setAttribute(this, "x");
    }

    public void setY(double y) {
        rect.y = y;
        setAttribute(this, "y");
    }

    public void setWidth(double width) {
        rect.width = width;
        setAttribute(this, "width");
    }

    public void setHeight(double height) {
        rect.height = height;
        setAttribute(this, "height");
    }

    /**
     * Returns the live rectangle, not a copy, so later setter calls change the shape a caller
     * holds.
     */
    @Override
    public Shape getShape() {
        return rect;
    }
}
