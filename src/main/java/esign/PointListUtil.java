package esign;

/**
 * Helpers for point lists.
 */
public final class PointListUtil {

    /**
     * Wraps an index around the ends of the list, as the corners of a closed
     * polygon follow each other.
     */
    public static int wrapIndex(PointPolygon points, int index) {
        int n = points.size;
        return n == 0 ? 0 : ((index % n) + n) % n;
    }
}
