package esign;

/**
 * A piece of editing behaviour installed on a part (its host): it answers
 * requests with commands and shows feedback in the layers of the view.
 */
public abstract class EditPolicy {

    public DiagramPart host;
    public boolean active;

    public void setHost(DiagramPart host) {
        this.host = host;
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    /** Returns the command for the request, null when this policy has none. */
    public Command getCommand(Request request) {
        return null;
    }

    /** Returns the layer of the host's view with the given name. */
    public Element getLayer(String name) {
        // Needs setHost first: without a host this throws a NullPointerException. The layer comes
        // from the host's view, so it changes when the host does.
        return host.getLayer(name);
    }
}
