/*
 * A rotation given as an axis (x, y, z inherited from Vec3f) plus an angle alpha, which travels to
 * and from Transform fields as four floats. It can be built from components or an array and turned
 * back into an array. It can also negate its angle and test whether its axis lies near a
 * coordinate axis.
 */
package esign;

public final class Vector4f extends Vec3f{

public float alpha;

	public Vector4f() {
		// The default is the z axis (0,0,1) with angle 0.
		super(0.0f,0.0f,1.0f);
		alpha=0.0f;
	} 

	/**
	 * Constructor for Vector4f
	 *
	 *
	 *@param axis float[] - Array defining axis and angle of rotation
	 */
	public Vector4f(float [] axis) throws IllegalArgumentException {
		// A null array or one with fewer than four elements is rejected; elements past index 3 are
		// ignored.
		if ( (axis==null) || (axis.length<4) ) {
			throw new IllegalArgumentException("Wrong array length of argument");
		}

		setComponents(axis[0],axis[1],axis[2],axis[3]);
	} 


	/**
	 * Constructor for Vector4f
	 *
	 *
	 *@param x x-value
	 *@param y y-value
	 *@param z z-value
	 *@param alpha angle of rotation
	 */
	public Vector4f(float x, float y, float z, float alpha) {
		setComponents(x,y,z,alpha);
	}


	@Override
	public final float[] toArray(){
		float[] ret = new float[4];

		ret[0] = x;
		ret[1] = y;
		ret[2] = z;
		ret[3] = alpha;

		return ret;
	}
	
	private void setComponents(float x, float y, float z,float alpha) {
		super.set(x,y,z);
		this.alpha=alpha;
	}

	/**
	 * Returns textual representation of Vector4f
	 *
	 *
	 *@return The String value
	 */
	@Override
	public final String toString() {
		return new String("Vector4f: x=" + x + " y=" + y + " z=" + z + " alpha=" + alpha);
	}

	public final Vector4f negated() {
		// Only the angle is negated and the axis is kept, giving the opposite rotation about the
		// same axis.
		Vector4f ret = new Vector4f();
		ret.x=x;
		ret.y=y;
		ret.z=z;
		ret.alpha=-alpha;
		return ret;
	}

	public final boolean isAxisX(float epsilon){
		// Either direction counts: x must be within epsilon of 1 or -1, and y and z within epsilon
		// of 0. For example, (-0.9995, 0.0005, 0) with epsilon 0.001 passes.
		if ( isApproximately(x,1.0f,epsilon) || isApproximately(x,-1.0f,epsilon) ) {
			if ( isApproximately(y,0.0f,epsilon) && isApproximately(z,0.0f,epsilon) ) {
				return true;
			}
		}

		return false;
	}

	public final boolean isAxisY(float epsilon){
		if ( isApproximately(x,0.0f,epsilon) ) {
			if ( isApproximately(y,1.0f,epsilon) || isApproximately(y,-1.0f,epsilon) ) { 
				if ( isApproximately(z,0.0f,epsilon) ) {
					return true;
				}
			}
		}

		return false;
	}

	public final boolean isAxisZ(float epsilon){
		if ( isApproximately(x,0.0f,epsilon) && isApproximately(y,0.0f,epsilon) ) {
			if ( isApproximately(z,1.0f,epsilon) || isApproximately(z,-1.0f,epsilon) ) { 
				return true;
			}
		}
		return false;
	}

	private static boolean isApproximately(float n, float approxV, float epsilon) {
		// Both ends are inclusive: n passes when approxV - epsilon <= n <= approxV + epsilon.
		if ( (n <= (approxV+epsilon)) && (n >= (approxV-epsilon)) ) {
			return true;
		}
		return false;
	}
}
