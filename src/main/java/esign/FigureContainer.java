/*
 * A figure group that hands its bounds to a ChildBoundsHelper, which is told about each child
 * added or removed. It also keeps Executable listeners and calls execute on each one when
 * notified.
 */
package esign;

import java.util.Iterator;

public class FigureContainer extends FigureGroup implements BoundedContainer {
    /**
     * Helper that keeps track of the children and their bounds.
     */
    private ChildBoundsHelper helper = new ChildBoundsHelper(this);

    @Override
    public void addChild(Element childFigure, Object constraint, int index) {
        super.addChild(childFigure, constraint, index);
        // The helper is told after the superclass has inserted the child, so the child is already
        // in the group when the helper sees it.
        this.helper.childAdded(childFigure);
    }

    @Override
    public final void addListener(Executable listener) {
        addListenerOfType(Executable.class, listener);
    }

    @Override
    public final void notifyListeners() {
        Iterator iter = getListenersOfType(Executable.class);
        while (iter.hasNext())
            ((Executable) iter.next()).execute();
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public Rectangle2 getBounds() {
        return helper.getBounds();
    }

    @Override
    public final void translate(int x, int y) {
        // Only the location field moves here. The helper's bounds are not changed by translate.
        location.x += x;
        location.y += y;
    }

    @Override
    public void removeChild(Element childFigure) {
        // Removal runs in the reverse order of addChild: the helper hears of the child before the
        // superclass drops it.
        this.helper.childRemoved(childFigure);
        super.removeChild(childFigure);
    }

    @Override
    public final void removeListener(Executable listener) {
        removeListenerOfType(Executable.class, listener);
    }

    @Override
    public final void setBounds(Rectangle2 rect) {
        this.helper.setBounds(rect);
    }
}
