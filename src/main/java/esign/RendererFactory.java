package esign;

/**
 * Makes renderers that draw into a part of a component.
 */
public interface RendererFactory {
    /**
     * @return a renderer drawing into the given part, or null if nothing of it can be seen
     */
    Renderer createRenderer(Rectangle2 bounds);

    /**
     * Shows what was drawn through the last renderer.
     */
    void flush();
}
