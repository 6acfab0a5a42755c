package esign;

/**
 * A policy of a part that holds children: it shows feedback on the feedback
 * layer and decides which part a request goes to.
 */
public abstract class ContainerPolicy extends EditPolicy {

    /** Erases the feedback of a request that ends. */
    public abstract void handleNotification(Request request);

    /** Told when a request was carried out. */
    public abstract void handleNotify(Request request);

    public abstract DiagramPart getTargetEditPart(Request request);

    /** The figure the children are laid out in: the host's figure. */
    public Element getLayoutContainer() {
        return ((GraphicalEditPart) host).getFigure();
    }

    /**
     * Feedback figures go on the shared feedback layer, not into the layout container, so they
     * never take part in the children's layout.
     */
    public void addFeedback(Element figure) {
        getLayer("Feedback Layer").addChild(figure);
    }

    /**
     * Takes the figure off the same layer addFeedback put it on.
     */
    public void removeFeedback(Element figure) {
        getLayer("Feedback Layer").removeChild(figure);
    }
}
