package esign;

import java.awt.geom.Point2D;

/**
 * A point in the plane with double precision (plan coordinates in metres).
 */
public class Point extends Point2D.Double {

	public Point() {
	}

	public Point(double x, double y) {
		super(x, y);
	}
}
