/*
 * Stand-in for the Shout3D engine (shout3d.core), which no registry serves:
 * a field holding an int, as Switch.whichChoice does.
 */
package shout3d.core;

public class IntField {
    private int value;

    public IntField(final int initial) {
        value = initial;
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int newValue) {
        value = newValue;
    }
}
