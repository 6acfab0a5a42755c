package esign;

import java.util.List;

/**
 * The policy of a selectable child: it puts its handles on the handle layer,
 * shows where the child goes while it is dragged, and turns a move into a
 * "move children" request to the parent.
 */
public abstract class SelectionPolicy extends LayerContainer {

    /**
     * The outline on the feedback layer while a move is shown; null otherwise.
     */
    private Element feedback;

    public abstract List createSelectionHandles();

    @Override
    public List createLayers() {
        return createSelectionHandles();
    }

    public boolean understandsRequest(Request request) {
        return "move".equals(request.type);
    }

    /** Shows the feedback of a request in progress. */
    public void performRequest(Request request) {
        // Both showSourceFeedback and performRequest show the feedback; only move requests have
        // any.
        if ("move".equals(request.type))
            showResizeFeedback((ChangeBoundsRequest) request);
    }

    /** Erases the feedback of a request that ends. */
    public void handleRequest(Request request) {
        // Both eraseSourceFeedback and handleRequest remove the outline.
        if ("move".equals(request.type))
            eraseResizeFeedback();
    }

    @Override
    public void showSourceFeedback(Request request) {
        performRequest(request);
    }

    @Override
    public void eraseSourceFeedback(Request request) {
        handleRequest(request);
    }

    @Override
    public Command getCommand(Request request) {
        // Any request other than a move gets no command.
        if ("move".equals(request.type))
            return forwardToParent((ChangeBoundsRequest) request, "move children");
        return null;
    }

    /**
     * Asks the parent part for the command that applies the request to the
     * host as one of its children.
     */
    public Command forwardToParent(ChangeBoundsRequest request, String type) {
        // A new request with the host as its part, so the parent treats the host as one of its
        // children; deltas, location, direction and extra data are carried over.
        ChangeBoundsRequest childrenRequest = new ChangeBoundsRequest(type);
        childrenRequest.setEditPart(host);
        childrenRequest.moveDelta = request.moveDelta;
        childrenRequest.sizeDelta = request.sizeDelta;
        childrenRequest.location = request.location;
        childrenRequest.resizeDirection = request.getResizeDirection();
        childrenRequest.extendedData = request.extendedData;
        return host.getParentPart().getCommand(childrenRequest);
    }

    /**
     * Shows an outline where the host's figure would go.
     */
    public void showResizeFeedback(ChangeBoundsRequest request) {
        Element figure = ((GraphicalEditPart) host).getFigure();
        // A copy of the bounds, so the figure itself is not moved. It goes to absolute
        // coordinates, is moved by the request, then is brought back relative to the layer.
        Rectangle2 r = new PreciseRectangle(figure.getBounds());
        figure.translateToAbsolute(r);
        r = request.getTransformedRectangle(r);
        Element layer = getLayer("Feedback Layer");
        layer.translateToRelative(r);
        // Made once per drag and only moved after that.
        if (feedback == null) {
            OutlineFigure outline = new OutlineFigure();
            FigureStyles.applyFeedbackStyle(outline);
            layer.addChild(outline);
            feedback = outline;
        }
        feedback.setBounds(r);
    }

    public void eraseResizeFeedback() {
        if (feedback != null) {
            getLayer("Feedback Layer").removeChild(feedback);
            // Cleared, so the next drag makes a new outline and a second erase does nothing.
            feedback = null;
        }
    }
}
