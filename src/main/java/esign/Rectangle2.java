package esign;

/**
 * A rectangle with integer location and size.
 */
public class Rectangle2 implements Translatable {

    /** A shared rectangle for short calculations; never keep a reference to it. */
    public static final Rectangle2 SINGLETON = new Rectangle2();

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle2() {
    }

    public Rectangle2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle2(Point2 location, Dimension2 size) {
        this(location.x, location.y, size.width, size.height);
    }

    public Rectangle2(Rectangle2 r) {
        this(r.x, r.y, r.width, r.height);
    }

    public Rectangle2 getCopy() {
        return new Rectangle2(this);
    }

    public Point2 getLocation() {
        return new Point2(x, y);
    }

    public Point2 origin() {
        return getLocation();
    }

    public Dimension2 getSize() {
        return new Dimension2(width, height);
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public Rectangle2 setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Rectangle2 setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Rectangle2 setSize(Dimension2 size) {
        return setSize(size.width, size.height);
    }

    public Rectangle2 translate(int dx, int dy) {
        x += dx;
        y += dy;
        return this;
    }

    public Rectangle2 translate(Point2 delta) {
        return translate(delta.x, delta.y);
    }

    /**
     * Grows the rectangle by h on the left and right and by v on the top and bottom
     * (shrinks it for negative values).
     */
    public Rectangle2 expand(int h, int v) {
        x -= h;
        y -= v;
        width += h * 2;
        height += v * 2;
        return this;
    }

    /**
     * Returns a copy grown by the given amounts.
     */
    public Rectangle2 expanded(int h, int v) {
        return getCopy().expand(h, v);
    }

    /**
     * Grows the rectangle so that it contains the given point.
     */
    public Rectangle2 union(int px, int py) {
        if (px < x) {
            width += x - px;
            x = px;
        } else if (px >= x + width) {
            width = px - x + 1;
        }
        if (py < y) {
            height += y - py;
            y = py;
        } else if (py >= y + height) {
            height = py - y + 1;
        }
        return this;
    }

    /**
     * Grows the rectangle so that it contains the given rectangle.
     */
    public Rectangle2 union(Rectangle2 r) {
        int right = Math.max(x + width, r.x + r.width);
        int bottom = Math.max(y + height, r.y + r.height);
        x = Math.min(x, r.x);
        y = Math.min(y, r.y);
        width = right - x;
        height = bottom - y;
        return this;
    }

    /**
     * Cuts this rectangle to its intersection with the given one; empty when
     * they do not meet.
     */
    public Rectangle2 clipTo(Rectangle2 r) {
        int right = Math.min(x + width, r.x + r.width);
        int bottom = Math.min(y + height, r.y + r.height);
        x = Math.max(x, r.x);
        y = Math.max(y, r.y);
        width = Math.max(0, right - x);
        height = Math.max(0, bottom - y);
        return this;
    }

    @Override
    public void performTranslate(int dx, int dy) {
        translate(dx, dy);
    }

    @Override
    public void performScale(double factor) {
        int right = (int) Math.ceil((x + width) * factor);
        int bottom = (int) Math.ceil((y + height) * factor);
        x = (int) Math.floor(x * factor);
        y = (int) Math.floor(y * factor);
        width = right - x;
        height = bottom - y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rectangle2))
            return false;
        Rectangle2 r = (Rectangle2) o;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }

    @Override
    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        return "Rectangle2(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
