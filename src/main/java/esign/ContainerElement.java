package esign;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The base element: bounds, insets and margins, children, colours,
 * listeners, and the coordinate translations along the parent chain.
 */
public class ContainerElement implements Element {

    public Element parent;
    public List children = new ArrayList();
    /** The bounds in the parent's coordinates. */
    public Rectangle2 layoutBounds = new Rectangle2();
    /**
     * The same inset on all four sides; applyInsets shrinks a rectangle by it.
     */
    public int insets;
    public int margins;
    public Color foregroundColor = Color.BLACK;
    public Color backgroundColor;
    public boolean opaque;
    /** Zoom of the children against this element's coordinates. */
    public double scale = 1.0;
    /** At the root: the area changed since it was last drawn (null: none). */
    public Rectangle2 damage;

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final Map listeners = new HashMap();

    @Override
    public Element getParent() {
        return parent;
    }

    @Override
    public void setParent(Element parent) {
        this.parent = parent;
    }

    @Override
    public Rectangle2 getBounds() {
        return layoutBounds;
    }

    @Override
    public void setBounds(Rectangle2 rect) {
        // invalidate marks the old area before the change and repaint the new one after it, so a
        // moved element leaves no stale pixels behind.
        invalidate();
        Rectangle2 bounds = getBounds();
        // The offset is taken before the bounds are replaced; moving from (10,10) to (15,8) shifts
        // each child by (5,-2).
        int dx = rect.x - bounds.x;
        int dy = rect.y - bounds.y;
        // Stored as a copy, so a caller that later changes rect does not move this element.
        layoutBounds = rect.getCopy();
        layout(dx, dy);
        repaint();
    }

    @Override
    public Rectangle2 getClientArea() {
        // A copy, so applying the insets does not shrink the bounds themselves.
        Rectangle2 area = getBounds().getCopy();
        applyInsets(area);
        return area;
    }

    @Override
    public void translate(int dx, int dy) {
        // Moves the bounds in place and, unlike setBounds, marks no damage.
        getBounds().translate(dx, dy);
        layout(dx, dy);
    }

    /**
     * Moves the children along with this element.
     */
    public void layout(int dx, int dy) {
        for (int i = 0; i < children.size(); i++)
            ((Element) children.get(i)).translate(dx, dy);
    }

    @Override
    public void applyInsets(Rectangle2 rect) {
        rect.expand(-insets, -insets);
    }

    @Override
    public void applyMargins(Rectangle2 rect) {
        rect.expand(-margins, -margins);
    }

    @Override
    public Dimension2 getPreferredSize() {
        return getBounds().getSize();
    }

    @Override
    public void setForegroundColor(Color color) {
        foregroundColor = color;
        repaint();
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
        repaint();
    }

    @Override
    public void addChild(Element child) {
        addChild(child, null, -1);
    }

    /**
     * Adds a child at the index (-1: at the end). The constraint is kept for
     * layouts that ask for it.
     */
    public void addChild(Element child, Object constraint, int index) {
        // A child has only one parent: it is first taken from its old one, which repaints there.
        if (child.getParent() != null)
            child.getParent().removeChild(child);
        if (index < 0)
            children.add(child);
        else
            children.add(index, child);
        child.setParent(this);
        repaint();
    }

    @Override
    public void removeChild(Element child) {
        // Only a child that is actually present is unparented; removing any other element does
        // nothing.
        if (children.remove(child)) {
            child.setParent(null);
            repaint();
        }
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return getBounds().contains(x, y);
    }

    /**
     * Draws the element and then its children; a clip they set ends with them.
     */
    @Override
    public void draw(RenderContext context) {
        // The clip is saved before and restored after, so a clip set by this element or its
        // children does not reach later siblings.
        Shape clip = context.graphics.getClip();
        paintFigure(context);
        paintChildren(context);
        context.graphics.setClip(clip);
    }

    /** Fills the area of the element (a ShapeComponent fills its shape). */
    public void paint(RenderContext context) {
        Rectangle2 b = getBounds();
        context.fill(new Rectangle(b.x, b.y, b.width, b.height));
    }

    public void paintFigure(RenderContext context) {
        // A transparent element, or one without a background colour, draws only its children.
        if (opaque && backgroundColor != null) {
            context.setBackgroundColor(backgroundColor);
            paint(context);
        }
    }

    public void paintChildren(RenderContext context) {
        for (int i = 0; i < children.size(); i++)
            ((Element) children.get(i)).draw(context);
    }

    /** Marks the area the element covers now as to be drawn again, before it changes. */
    public void invalidate() {
        addDamage(getBounds());
    }

    /** Marks the area the element covers as to be drawn again, after it has changed. */
    public void repaint() {
        addDamage(getBounds());
    }

    private void addDamage(Rectangle2 area) {
        Rectangle2 r = area.getCopy();
        translateToAbsolute(r);
        ContainerElement root = this;
        // Damage is collected only on the root, in absolute coordinates, as one growing union
        // rectangle.
        while (root.getParent() != null)
            root = (ContainerElement) root.getParent();
        // null means nothing is pending; r is already a copy, so later unions do not change the
        // bounds it came from.
        if (root.damage == null)
            root.damage = r;
        else
            root.damage.union(r);
    }

    /** The origin of the children's coordinates in this element's parent, null when they share the parent's. */
    public Point2 getOrigin() {
        return null;
    }

    @Override
    public void translateToParent(Translatable t) {
        // Scale first, then shift by the origin; translateFromParent undoes this in reverse order.
        // With scale 2 and origin (10,5) the point (3,4) becomes (16,13).
        if (scale != 1.0)
            t.performScale(scale);
        Point2 origin = getOrigin();
        if (origin != null)
            t.performTranslate(origin.x, origin.y);
    }

    @Override
    public void translateFromParent(Translatable t) {
        Point2 origin = getOrigin();
        if (origin != null)
            t.performTranslate(-origin.x, -origin.y);
        if (scale != 1.0)
            t.performScale(1 / scale);
    }

    @Override
    public void translateToAbsolute(Translatable t) {
        // Each parent converts into its own parent's coordinates and then passes the point on, up
        // to the root.
        if (parent != null) {
            parent.translateToParent(t);
            parent.translateToAbsolute(t);
        }
    }

    @Override
    public void translateToRelative(Translatable t) {
        // The reverse of translateToAbsolute: the root's step is undone first, then each step down
        // to this element's parent.
        if (parent != null) {
            parent.translateToRelative(t);
            parent.translateFromParent(t);
        }
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(property, listener);
    }

    public void firePropertyChange(String property, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    public void addListenerOfType(Class type, Object listener) {
        // Listeners are kept by type; the same listener can be added twice and then appears twice.
        List list = (List) listeners.get(type);
        if (list == null)
            listeners.put(type, list = new ArrayList());
        list.add(listener);
    }

    public void removeListenerOfType(Class type, Object listener) {
        List list = (List) listeners.get(type);
        if (list != null)
            list.remove(listener);
    }

    public Iterator getListenersOfType(Class type) {
        List list = (List) listeners.get(type);
        // A copy, so listeners may be added or removed while the iteration runs.
        return list == null ? Collections.emptyIterator() : new ArrayList(list).iterator();
    }
}
