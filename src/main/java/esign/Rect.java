package esign;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle with double precision, e.g. the front shape of a wall component
 * (x along the wall, y above the floor).
 */
public class Rect extends Rectangle2D.Double {

	public Rect(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
}
