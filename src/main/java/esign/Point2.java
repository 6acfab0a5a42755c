/*
 * Mutable integer point used through Translatable. translate and performTranslate change this
 * point in place, while getCopy, getNegated and negate return new points. equals and hashCode
 * compare both coordinates, so points with the same x and y are interchangeable as map keys.
 */
package esign;

/**
 * A point with integer coordinates.
 */
public class Point2 implements Translatable {

    public int x;
    public int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point2(Point2 p) {
        this(p.x, p.y);
    }

    public Point2 getCopy() {
        return new Point2(x, y);
    }

    public Point2 getNegated() {
        return new Point2(-x, -y);
    }

    /**
     * Returns a new negated point and leaves this one unchanged, unlike translate.
     */
    public Point2 negate() {
        return getNegated();
    }

    /**
     * Returns the square of the distance to the given point.
     */
    public int getDistance2(Point2 p) {
        int dx = p.x - x;
        int dy = p.y - y;
        return dx * dx + dy * dy;
    }

    public Point2 translate(Point2 delta) {
        x += delta.x;
        y += delta.y;
        return this;
    }

    @Override
    public void performTranslate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    @Override
    public void performScale(double factor) {
        // Math.floor rounds toward negative infinity: x = -3 with factor 0.5 gives -1.5 and then
        // -2, where a plain cast would give -1.
        x = (int) Math.floor(x * factor);
        y = (int) Math.floor(y * factor);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point2 && ((Point2) o).x == x && ((Point2) o).y == y;
    }

    @Override
    public int hashCode() {
        // Built from both coordinates, so points that are equal under equals also hash alike.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "Point2(" + x + ", " + y + ")";
    }
}
