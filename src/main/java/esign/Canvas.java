package esign;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Where the drawing elements of a document are drawn: a Graphics2D with the
 * current fill colour, line colour and line width (a null colour draws
 * nothing of that kind).
 */
public class Canvas {

    private final Graphics2D graphics;
    public Color fillColor;
    public Color lineColor = Color.BLACK;
    public double lineWidth = 1;

    public Canvas(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    /** Draws the circle of radius r around (cx, cy), filled and outlined. */
    public void drawCircle(double cx, double cy, double r) {
        Ellipse2D.Double circle = new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r);
        Color oldColor = graphics.getColor();
        if (fillColor != null) {
            graphics.setColor(fillColor);
            graphics.fill(circle);
        }
        if (lineColor != null) {
            graphics.setColor(lineColor);
            java.awt.Stroke oldStroke = graphics.getStroke();
            graphics.setStroke(new BasicStroke((float) lineWidth));
            graphics.draw(circle);
            graphics.setStroke(oldStroke);
        }
        graphics.setColor(oldColor);
    }
}
