package esign;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Draws elements onto a Graphics2D: outlines in the foreground colour with the
 * line width, areas in the background colour.
 */
public class RenderContext {

    public final Graphics2D graphics;
    private Color foregroundColor = Color.BLACK;
    private Color backgroundColor = Color.WHITE;
    private int lineWidth = 1;

    public RenderContext(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public void setForegroundColor(Color color) {
        foregroundColor = color;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public void draw(Shape shape) {
        graphics.setColor(foregroundColor);
        graphics.setStroke(new BasicStroke(lineWidth));
        graphics.draw(shape);
    }

    public void fill(Shape shape) {
        graphics.setColor(backgroundColor);
        graphics.fill(shape);
    }

    /** Limits all further drawing to the inside of the shape. */
    public void clip(Shape shape) {
        graphics.clip(shape);
    }
}
