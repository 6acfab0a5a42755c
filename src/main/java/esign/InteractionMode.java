package esign;

/**
 * A policy that shows feedback on its own host while a request is in
 * progress (the source of a drag).
 */
public abstract class InteractionMode extends EditPolicy {

    /**
     * Shown on the host while the request runs, until eraseSourceFeedback.
     */
    public abstract void showSourceFeedback(Request request);

    /** Takes the feedback of a request back when the request ends. */
    public abstract void eraseSourceFeedback(Request request);
}
