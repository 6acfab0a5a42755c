package esign;

/**
 * Affine 3D transformation as a 4x4 matrix (column vectors: p' = M * p).
 */
public final class Transform3D {
	/**
	 * Indexed m[row][column], with the translation in column 3. The bottom row stays 0 0 0 1 for
	 * the transforms built here, and apply ignores it.
	 */
	public final double[][] m = new double[4][4];

	private Transform3D() {
		for (int i = 0; i < 4; i++)
			m[i][i] = 1;
	}

	public static Transform3D identity() {
		return new Transform3D();
	}

	/**
	 * Rotation given as axis and angle (VRML rotation).
	 */
	public static Transform3D fromAxisAngle(Vector4f rotation) {
		Transform3D t = new Transform3D();
		double x = rotation.x, y = rotation.y, z = rotation.z;
		double length = Math.sqrt(x * x + y * y + z * z);
		// A zero axis gives the identity instead of dividing by zero.
		if (length == 0)
			return t;
		x /= length;
		y /= length;
		z /= length;
		// Rodrigues' formula on the unit axis, with k = 1 - cos.
		double c = Math.cos(rotation.alpha), s = Math.sin(rotation.alpha), k = 1 - c;
		t.m[0][0] = x * x * k + c;
		t.m[0][1] = x * y * k - z * s;
		t.m[0][2] = x * z * k + y * s;
		t.m[1][0] = y * x * k + z * s;
		t.m[1][1] = y * y * k + c;
		t.m[1][2] = y * z * k - x * s;
		t.m[2][0] = z * x * k - y * s;
		t.m[2][1] = z * y * k + x * s;
		t.m[2][2] = z * z * k + c;
		return t;
	}

	public static Transform3D fromRotation(Vector4f rotation) {
		return fromAxisAngle(rotation);
	}

	public static Transform3D fromTranslation(Vec3f translation) {
		Transform3D t = new Transform3D();
		t.m[0][3] = translation.x;
		t.m[1][3] = translation.y;
		t.m[2][3] = translation.z;
		return t;
	}

	public static Transform3D fromScale(Vec3f scale) {
		Transform3D t = new Transform3D();
		t.m[0][0] = scale.x;
		t.m[1][1] = scale.y;
		t.m[2][2] = scale.z;
		return t;
	}

	/**
	 * Sets this transformation to this * other (other is applied first).
	 */
	public final void multiply(Transform3D other) {
		// Works in a separate array because m is read while the product is made; this also keeps
		// t.multiply(t) correct.
		double[][] r = new double[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					r[i][j] += m[i][k] * other.m[k][j];
		for (int i = 0; i < 4; i++)
			System.arraycopy(r[i], 0, m[i], 0, 4);
	}

	/**
	 * Transforms a direction (without translation) in place and returns it.
	 */
	public final Vec3f transform(Vec3f v) {
		return apply(v, 0);
	}

	/**
	 * Transforms a point (with translation) in place and returns it.
	 */
	public final Vec3f transformPoint(Vec3f v) {
		return apply(v, 1);
	}

	/**
	 * w is 0 for directions, so the translation drops out, and 1 for points. The results are cut
	 * to float.
	 */
	private Vec3f apply(Vec3f v, double w) {
		double x = v.x, y = v.y, z = v.z;
		v.x = (float) (m[0][0] * x + m[0][1] * y + m[0][2] * z + m[0][3] * w);
		v.y = (float) (m[1][0] * x + m[1][1] * y + m[1][2] * z + m[1][3] * w);
		v.z = (float) (m[2][0] * x + m[2][1] * y + m[2][2] * z + m[2][3] * w);
		return v;
	}

	/**
	 * Returns the rotation part as axis and angle: {x, y, z, alpha}.
	 */
	public final float[] toAxisAngle() {
		// For a pure rotation the trace is 1 + 2 cos(angle). The value is clamped so rounding
		// cannot push acos out of its domain.
		double cos = (m[0][0] + m[1][1] + m[2][2] - 1) / 2;
		double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
		// The antisymmetric part gives the axis with length 2 sin(angle); it vanishes at 0 and at
		// a half turn.
		double x = m[2][1] - m[1][2], y = m[0][2] - m[2][0], z = m[1][0] - m[0][1];
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length < 1e-9) {
			// No rotation: the z axis with angle 0.
			if (angle < 1e-6)
				return new float[] {0, 0, 1, 0};
			// half turn: the axis is the column of (R + I) / 2 with the largest diagonal value
			int i = (m[0][0] >= m[1][1] && m[0][0] >= m[2][2]) ? 0 : (m[1][1] >= m[2][2] ? 1 : 2);
			double[] axis = new double[3];
			for (int r = 0; r < 3; r++)
				axis[r] = (m[r][i] + (r == i ? 1 : 0)) / 2;
			length = Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1] + axis[2] * axis[2]);
			return new float[] {(float) (axis[0] / length), (float) (axis[1] / length), (float) (axis[2] / length), (float) angle};
		}
		return new float[] {(float) (x / length), (float) (y / length), (float) (z / length), (float) angle};
	}

	/**
	 * Returns the rotation angles {about x, about y, about z} of this = Rz * Ry * Rx.
	 */
	public final float[] toEulerAngles() {
		// For Rz * Ry * Rx, m[2][0] is -sin(b); the clamp keeps asin in its domain.
		double b = Math.asin(Math.max(-1, Math.min(1, -m[2][0])));
		double a, c;
		// Below this limit cos(b) is not near zero, so the x and z angles can be told apart.
		if (Math.abs(m[2][0]) < 0.999999) {
			a = Math.atan2(m[2][1], m[2][2]);
			c = Math.atan2(m[1][0], m[0][0]);
		} else {
			// gimbal lock: the x rotation takes all
			a = Math.atan2(-m[1][2], m[1][1]);
			c = 0;
		}
		return new float[] {(float) a, (float) b, (float) c};
	}
}
