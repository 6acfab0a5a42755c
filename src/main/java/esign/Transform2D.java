package esign;

import java.awt.geom.AffineTransform;

/**
 * Affine transformation of the 2D plan.
 */
public class Transform2D extends AffineTransform {

	public Transform2D() {
	}

	public Transform2D(AffineTransform transform) {
		super(transform);
	}

	/**
	 * Transforms points given as coordinate rows (<code>coords[0]</code> holding the x values,
	 * <code>coords[1]</code> the y values); source and target may be the same arrays.
	 */
	public final void transform(double[][] src, int srcOffset, double[][] dst, int dstOffset, int count) {
		double[] point = new double[2];
		for (int i = 0; i < count; i++) {
			point[0] = src[0][srcOffset + i];
			point[1] = src[1][srcOffset + i];
			transform(point, 0, point, 0, 1);
			dst[0][dstOffset + i] = point[0];
			dst[1][dstOffset + i] = point[1];
		}
	}

	/**
	 * Returns a copy of the matrix of this transformation.
	 */
	public final Transform2D getMatrix() {
		return new Transform2D(this);
	}
}
