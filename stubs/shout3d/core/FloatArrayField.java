/*
 * Stand-in for the Shout3D engine (shout3d.core), which no registry serves:
 * a field holding a float array, as Transform's fields do.
 */
package shout3d.core;

public class FloatArrayField {
    private float[] value;

    public FloatArrayField(final float... initial) {
        value = initial.clone();
    }

    public float[] getValue() {
        return value.clone();
    }

    public void setValue(final float[] newValue) {
        value = newValue.clone();
    }
}
