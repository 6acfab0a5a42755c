package esign;

/**
 * A closed polygon in the plane, given by the coordinates of its corners.
 */
public final class Polygon2D {
    public final double[] xpoints;
    public final double[] ypoints;
    public final int npoints;

    public Polygon2D(double[] xpoints, double[] ypoints, int npoints) {
        this.xpoints = xpoints;
        this.ypoints = ypoints;
        this.npoints = npoints;
    }

    /**
     * Tests whether a point lies inside (even-odd rule).
     */
    public final boolean contains(double x, double y) {
        boolean inside = false;
        for (int i = 0, j = npoints - 1; i < npoints; j = i++) {
            if ((ypoints[i] > y) != (ypoints[j] > y)
                && x < (xpoints[j] - xpoints[i]) * (y - ypoints[i]) / (ypoints[j] - ypoints[i]) + xpoints[i])
                inside = !inside;
        }
        return inside;
    }
}
