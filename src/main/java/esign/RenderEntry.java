package esign;

/**
 * One floor region of an interior in the gallery: its render context, the
 * pattern nodes it is laid with and the scene object it belongs to.
 */
public final class RenderEntry {
    public final PatternRenderContext context;
    /** Pattern nodes; null where the first entry's nodes are used. */
    public NodeSet nodes;
    /** Region of the scene, null for an interior with a single floor. */
    public SceneObject sceneObject;
    /** The product laid in this region; null where it takes its parent's floor. */
    public CatalogProduct product;

    public RenderEntry(PatternRenderContext context, NodeSet nodes, CatalogProduct product) {
        this.context = context;
        this.nodes = nodes;
        this.product = product;
    }

    /**
     * An entry is rendered on its own when a product is chosen for it.
     */
    public final boolean isReady() {
        return product != null;
    }
}
