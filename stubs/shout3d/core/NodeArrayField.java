/*
 * Stand-in for the Shout3D engine (shout3d.core), which no registry serves:
 * a field holding child nodes, as Switch.choice does.
 */
package shout3d.core;

public class NodeArrayField {
    private Node[] value = new Node[0];

    public Node[] getValue() {
        return value.clone();
    }

    public void setValue(final Node[] newValue) {
        value = newValue.clone();
    }
}
