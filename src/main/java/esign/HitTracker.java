package esign;

/**
 * Keeps the element under the mouse.
 */
public class HitTracker {

    public Element hit;

    public Element update(InteractiveView view, int x, int y) {
        hit = view.findElementAt(x, y);
        return hit;
    }

    public void clear() {
        hit = null;
    }
}
