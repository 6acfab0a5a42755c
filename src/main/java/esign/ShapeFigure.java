/*
 * Paints a shape component as its outline in the foreground colour and line width, filling it
 * first when filled is set; both setters repaint so a change shows at once.
 */
package esign;

/**
 * A figure drawn as the outline of its shape, filled if wanted.
 */
public class ShapeFigure extends ShapeComponent {

    public int lineWidth = 1;
    public boolean filled = true;

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        repaint();
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        repaint();
    }

    @Override
    public void paintFigure(RenderContext context) {
        if (filled) {
            // With no background colour the fill falls back to the foreground colour.
            context.setBackgroundColor(backgroundColor != null ? backgroundColor : foregroundColor);
            context.fill(shape);
        }
        context.setForegroundColor(foregroundColor);
        context.setLineWidth(lineWidth);
        context.draw(shape);
    }
}
