package esign;

import java.io.Serializable;

/**
 * A three component float vector (a position, a scale or a direction).
 */
public class Vec3f implements Serializable {
	public float x;
	public float y;
	public float z;

	public Vec3f() {
	}

	public Vec3f(float x, float y, float z) {
		set(x, y, z);
	}

	/**
	 * Creates a vector from the first three values of an array.
	 */
	public Vec3f(float[] values) {
		set(values[0], values[1], values[2]);
	}

	public final void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float[] toArray() {
		return new float[] {x, y, z};
	}

	/**
	 * Returns the difference of this vector minus the other one as a new vector.
	 */
	public final Vec3f subtract(Vec3f other) {
		return new Vec3f(x - other.x, y - other.y, z - other.z);
	}
}
