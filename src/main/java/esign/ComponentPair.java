package esign;

/**
 * A component and its scene model.
 *
 */
public final class ComponentPair {
    /**
     * The view.
     */
    public Renderer component;
    
    /**
     * The scene model.
     */
    public GroupNode model;

    /**
     * Creates a new tuple with components.
     */
    public ComponentPair(final Renderer view, final GroupNode model) {
        // Neither argument is checked, so either field may be null.
        this.component = view;
        this.model = model;
    }
}
