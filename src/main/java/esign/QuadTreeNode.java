package esign;

import java.util.List;

/**
 * Root of the laid geometry of a render context: the pieces (as {@link ItemRef}s
 * in floor coordinates), the texture files they use and the placement of the group.
 */
public final class QuadTreeNode {
    /** The laid pieces (ItemRef). */
    public final List shapes;
    /** Texture files, indexed by the pieces' texture names. */
    public final String[] textureNames;
    /** Placement of the group on the floor (row-major 4x4), null for none. */
    public final float[] transform;

    public QuadTreeNode(List shapes, String[] textureNames, float[] transform) {
        this.shapes = shapes;
        this.textureNames = textureNames;
        this.transform = transform;
    }
}
