package esign;

import java.awt.Rectangle;

/**
 * A rectangular outline, used as feedback for the place of a figure.
 */
public class OutlineFigure extends ShapeFigure {

    public OutlineFigure() {
        filled = false;
    }

    /** The outline takes the rectangle of the given bounds. */
    @Override
    public void setBounds(Rectangle2 rect) {
        setShape(new Rectangle(rect.x, rect.y, rect.width - 1, rect.height - 1));
    }
}
