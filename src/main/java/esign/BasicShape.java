package esign;

import com.belretra.xml.Document;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A drawn shape of the plan with its line and fill style.
 */
public abstract class BasicShape extends AttributeSet {
    public double lineWidth = 0;
    public Color lineColor = Color.black;

    /** fill colour, null for an unfilled shape */
    public Color fillColor;

    public BasicShape(String tag, Document document) {
        super(tag, document);
    }

    /**
     * @return the outline in document coordinates
     */
    public abstract Shape getShape();

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
        setAttribute(this, "stroke-width");
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
        setAttribute(this, "stroke");
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        setAttribute(this, "fill");
    }

    /**
     * Draws the shape with its style; the graphics is in document coordinates.
     */
    public void paint(Graphics2D g) {
        Shape shape = getShape();
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(shape);
        }
        if (lineColor != null) {
            g.setColor(lineColor);
            g.setStroke(new BasicStroke((float) lineWidth));
            g.draw(shape);
        }
    }

    /**
     * @return this shape if the point lies in it or on its line
     */
    @Override
    public AttributeSet hitTest(double x, double y) {
        Shape shape = getShape();
        if (shape.contains(x, y)
                || new BasicStroke((float) Math.max(lineWidth, 1e-6)).createStrokedShape(shape).contains(x, y)) {
            return this;
        }
        return null;
    }
}
