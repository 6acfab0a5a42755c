/*
 * Stand-in for the Shout3D engine (shout3d.core), which no registry serves.
 * Only what Parkett Studio's own code calls is here: the base of all scene nodes.
 */
package shout3d.core;

public class Node {
    /** the object of the application that stands for this node */
    public Object userData;
}
