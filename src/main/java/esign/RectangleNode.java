package esign;

/**
 * Scene object for a rectangle.
 *
 */
public class RectangleNode extends SceneObject {
    // icon
    static {
        // Loads the icon once, when the class is initialized.
        createImage("icons/rectangle16.gif");
    }

    /**
     * @see esign.SceneObject#toString()
     */
    public String toString() {
        return "Rectangle " + hashCode();
    }
}
