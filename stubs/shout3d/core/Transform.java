/*
 * Stand-in for the Shout3D engine (shout3d.core), which no registry serves:
 * a transform node with the fields of a VRML Transform and their VRML defaults.
 */
package shout3d.core;

public class Transform extends Node {
    public final FloatArrayField rotation = new FloatArrayField(0, 0, 1, 0);
    public final FloatArrayField translation = new FloatArrayField(0, 0, 0);
    public final FloatArrayField scale = new FloatArrayField(1, 1, 1);
    public final FloatArrayField scaleOrientation = new FloatArrayField(0, 0, 1, 0);
    public final FloatArrayField center = new FloatArrayField(0, 0, 0);
    public final NodeArrayField children = new NodeArrayField();
}
