package esign;

/**
 * Lays out the figure of each child that the host gets (by default the child
 * keeps its place and takes its preferred size).
 */
public class ChildLayoutPolicy extends EditPolicy {

    public Layoutable layout = new ElementLayout();

    private final ChildListener listener = new PolicyChildListener() {
        @Override
        public void childAdded(DiagramPart child) {
            // Only graphical children have a figure to lay out.
            if (child instanceof GraphicalEditPart)
                layout.layout(((GraphicalEditPart) child).getFigure());
        }
    };

    @Override
    public void activate() {
        super.activate();
        // The listener is registered only while the policy is active; deactivate removes it before
        // the base class runs, the reverse of activate.
        host.addChildListener(listener);
    }

    @Override
    public void deactivate() {
        host.removeChildListener(listener);
        super.deactivate();
    }
}
