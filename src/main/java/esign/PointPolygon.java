/*
 * Stores the corners interleaved in one int array: x of point i at 2i and y at 2i+1. size counts
 * points, not ints. Callers can pass their own Point2 to getPoint so that reading corners
 * allocates nothing. Insert and remove shift the tail of the array, and ensureCapacity doubles the
 * array when it is full.
 */
package esign;

/**
 * A list of integer points, the corners of a polygon or polyline.
 */
public class PointPolygon {

    private int[] points;
    public int size;

    public PointPolygon(int capacity) {
        // Room for at least one point, so the doubling in ensureCapacity always grows the array.
        points = new int[Math.max(capacity, 1) * 2];
    }

    public void addPoint(int x, int y) {
        ensureCapacity(size + 1);
        points[size * 2] = x;
        points[size * 2 + 1] = y;
        size++;
    }

    public Point2 getPoint(int index) {
        return getPoint(new Point2(), index);
    }

    /**
     * Copies the point at index into the given point and returns it.
     */
    public Point2 getPoint(Point2 into, int index) {
        checkIndex(index);
        into.x = points[index * 2];
        into.y = points[index * 2 + 1];
        return into;
    }

    public Point2 getPointInto(Point2 into, int index) {
        return getPoint(into, index);
    }

    public void setPoint(Point2 p, int index) {
        checkIndex(index);
        points[index * 2] = p.x;
        points[index * 2 + 1] = p.y;
    }

    public void insertPoint(Point2 p, int index) {
        ensureCapacity(size + 1);
        // Moves the tail two ints to the right. size is raised before setPoint, so index == size
        // (appending) passes checkIndex.
        System.arraycopy(points, index * 2, points, index * 2 + 2, (size - index) * 2);
        size++;
        setPoint(p, index);
    }

    public void removePoint(int index) {
        checkIndex(index);
        // Closes the gap by shifting the tail left. Ints left past the new size are ignored.
        System.arraycopy(points, index * 2 + 2, points, index * 2, (size - index - 1) * 2);
        size--;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
    }

    private void ensureCapacity(int count) {
        if (points.length < count * 2) {
            // Example: capacity 0 gives a 2-int array, and adding a second point needs 4 ints, so
            // the array grows to max(4, 4) = 4.
            int[] grown = new int[Math.max(count * 2, points.length * 2)];
            System.arraycopy(points, 0, grown, 0, size * 2);
            points = grown;
        }
    }
}
