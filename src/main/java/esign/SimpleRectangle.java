package esign;

/**
 * A plain working copy of a rectangle, used where a layout changes the
 * rectangle it got.
 */
public class SimpleRectangle extends Rectangle2 {

    public SimpleRectangle(Rectangle2 r) {
        super(r);
    }
}
