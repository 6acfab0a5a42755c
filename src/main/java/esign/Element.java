package esign;

import java.awt.Color;

/**
 * A graphical element of the editor: it has bounds in its parent's
 * coordinates, may hold children, and carries points, rectangles and sizes
 * between its own coordinates and those of its parent or of the root.
 */
public interface Element {

    Element getParent();

    void setParent(Element parent);

    Rectangle2 getBounds();

    void setBounds(Rectangle2 bounds);

    /** The bounds of the element as it extends on screen (its bounds). */
    default Rectangle2 getExtent() {
        return getBounds();
    }

    /** The area inside the insets, where the children are placed. */
    Rectangle2 getClientArea();

    void translate(int dx, int dy);

    void applyInsets(Rectangle2 rect);

    void applyMargins(Rectangle2 rect);

    Dimension2 getPreferredSize();

    void setForegroundColor(Color color);

    void addChild(Element child);

    void removeChild(Element child);

    boolean containsPoint(int x, int y);

    /** Draws the element and its children. */
    void draw(RenderContext context);

    /**
     * The Parent pair moves coordinates one level; the Absolute and Relative pair moves them
     * between the element and the root.
     */
    void translateToParent(Translatable t);

    void translateFromParent(Translatable t);

    void translateToAbsolute(Translatable t);

    void translateToRelative(Translatable t);

    /**
     * The point and size helpers only narrow the argument type and delegate to the general
     * methods, so overriding those covers the helpers too.
     */
    default void translatePointToAbsolute(Point2 p) {
        translateToAbsolute(p);
    }

    default void translatePointToRelative(Point2 p) {
        translateToRelative(p);
    }

    default void translatePointFromParent(Point2 p) {
        translateFromParent(p);
    }

    default void translateSizeToRelative(Dimension2 d) {
        translateToRelative(d);
    }

    default void translateSizeFromParent(Dimension2 d) {
        translateFromParent(d);
    }
}
