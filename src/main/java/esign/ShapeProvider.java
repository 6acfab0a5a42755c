/*
 * An Element that exposes its geometry through getShape as a Rectangle2.
 */
package esign;

public interface ShapeProvider extends Element {
    public Rectangle2 getShape();
}
