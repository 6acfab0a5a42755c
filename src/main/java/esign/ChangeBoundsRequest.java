package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A request to move or resize edit parts: the parts, the move and the change
 * of size in absolute coordinates, the mouse location and the direction of
 * the resize.
 */
public class ChangeBoundsRequest extends Request {

    public List editParts = new ArrayList();
    public Point2 moveDelta = new Point2();
    public Dimension2 sizeDelta = new Dimension2();
    public Point2 location;
    public int resizeDirection;

    public ChangeBoundsRequest(String type) {
        super(type);
    }

    public int getResizeDirection() {
        return resizeDirection;
    }

    public void setEditPart(DiagramPart part) {
        editParts = Collections.singletonList(part);
    }

    /**
     * Returns a copy of the rectangle moved by the move delta and grown by the
     * size delta.
     */
    public Rectangle2 getTransformedRectangle(Rectangle2 rect) {
        Rectangle2 r = rect.getCopy();
        r.translate(moveDelta);
        r.width += sizeDelta.width;
        r.height += sizeDelta.height;
        return r;
    }
}
