package esign;

import com.belretra.xml.Document;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

/**
 * A drawing element of a document whose outline is a java.awt shape: it reads
 * its style from SVG-like attributes, draws itself on a canvas and is hit
 * where its area or its line lies.
 */
public abstract class GraphicElement extends BasicShape {

    /** Fill colour used when only the shadow of an element is drawn. */
    public static final Color SHADOW = new Color(0, 0, 0, 64);

    /**
     * Outline of the element; getBounds and hitTestShape read it without a null check.
     */
    public Shape shape;
    private Rectangle2D bounds;
    private Shape strokedOutline;

    public GraphicElement() {
        this(null, null);
    }

    public GraphicElement(String tag, Document owner) {
        super(tag, owner);
    }

    /** The SVG name of the element. */
    public abstract String getLocalName();

    /** Draws the element with the colours and line width the canvas holds. */
    public abstract void draw(Canvas canvas, boolean shadowOnly);

    @Override
    public Shape getShape() {
        return shape;
    }

    /**
     * Sets the canvas to the element's style (or to the shadow colour without
     * line), draws the element and puts the canvas back.
     */
    public void renderShape(Canvas canvas, boolean shadowOnly) {
        // Draw reads its style from the canvas, so the caller's colours and width are saved first.
        Color fill = canvas.fillColor;
        Color line = canvas.lineColor;
        double width = canvas.lineWidth;
        canvas.fillColor = shadowOnly ? SHADOW : fillColor;
        // A null line colour makes the shadow pass draw area only, with no line.
        canvas.lineColor = shadowOnly ? null : lineColor;
        canvas.lineWidth = lineWidth;
        try {
            draw(canvas, shadowOnly);
        } finally {
            canvas.fillColor = fill;
            canvas.lineColor = line;
            canvas.lineWidth = width;
        }
    }

    /** The bounds of the element's outline. */
    public Rectangle2D getBounds() {
        // Bounds are cached until invalidateBounds; invalidateShape does not clear them.
        if (bounds == null)
            bounds = shape.getBounds2D();
        return bounds;
    }

    public void invalidateBounds() {
        bounds = null;
    }

    /** Forgets what was derived from the outline (the stroked line). */
    public void invalidateShape() {
        strokedOutline = null;
    }

    /**
     * Returns this element if the point lies in its area or on its line.
     */
    public AttributeSet hitTestShape(double x, double y) {
        // Without a fill colour the inside never hits; only the line does.
        if (fillColor != null && shape.contains(x, y))
            return this;
        if (strokedOutline == null)
            strokedOutline = new BasicStroke((float) Math.max(lineWidth, 1e-6)).createStrokedShape(shape);
        return strokedOutline.contains(x, y) ? this : null;
    }

    /** A changed attribute of this element may change its outline. */
    @Override
    public void attributeChanged(AttributeSet source, String name) {
        // Only this element's own changes drop the cached stroke; changes passed up from children
        // keep it.
        if (source == this)
            invalidateShape();
        super.attributeChanged(source, name);
    }

    /** Tells the parent that this element has changed. */
    public void fireChanged() {
        if (parent != null)
            parent.attributeChanged(this, getLocalName());
    }

    /**
     * Reads the style attributes fill, stroke ("#rrggbb" or "none") and
     * stroke-width.
     *
     * @return true when all were understood
     */
    public boolean parseAttributes(Hashtable attributes) {
        // Color.decode also fails with NumberFormatException. Attributes read before a failure
        // stay set: a valid fill followed by a bad stroke-width keeps the fill and returns false.
        try {
            String fill = (String) attributes.get("fill");
            if (fill != null)
                setFillColor(parseColor(fill));
            String stroke = (String) attributes.get("stroke");
            if (stroke != null)
                setLineColor(parseColor(stroke));
            String width = (String) attributes.get("stroke-width");
            if (width != null)
                setLineWidth(Double.parseDouble(width));
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    private static Color parseColor(String value) {
        // "none" yields null, which renderShape and hitTestShape treat as no fill or no line.
        if (value.equals("none"))
            return null;
        return Color.decode(value);
    }
}
