package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bounds of a container as the union of its children's bounds, and
 * moves the children when the container is given new bounds.
 */
public class ChildBoundsHelper {

    private final BoundedContainer container;
    private final List children = new ArrayList();

    public ChildBoundsHelper(BoundedContainer container) {
        this.container = container;
    }

    public void childAdded(Element child) {
        children.add(child);
        container.notifyListeners();
    }

    public void childRemoved(Element child) {
        children.remove(child);
        container.notifyListeners();
    }

    /**
     * The union of the children's bounds, in the coordinates of the
     * container's parent.
     */
    public Rectangle2 getBounds() {
        Rectangle2 bounds = localBounds();
        container.translateToParent(bounds);
        return bounds;
    }

    private Rectangle2 localBounds() {
        Rectangle2 bounds = null;
        for (int i = 0; i < children.size(); i++) {
            Rectangle2 r = ((Element) children.get(i)).getBounds();
            if (bounds == null)
                bounds = r.getCopy();
            else
                bounds.union(r);
        }
        return bounds == null ? new Rectangle2() : bounds;
    }

    /**
     * Moves the children so that their union lies at the location of the
     * given rectangle.
     */
    public void setBounds(Rectangle2 rect) {
        Rectangle2 current = getBounds();
        int dx = rect.x - current.x;
        int dy = rect.y - current.y;
        if (dx == 0 && dy == 0)
            return;
        for (int i = 0; i < children.size(); i++)
            ((Element) children.get(i)).translate(dx, dy);
        container.notifyListeners();
    }
}
