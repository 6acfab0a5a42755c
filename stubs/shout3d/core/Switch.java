/*
 * Stand-in for the Shout3D engine (shout3d.core), which no registry serves:
 * a switch node showing the child at whichChoice (-1 shows none).
 */
package shout3d.core;

public class Switch extends Node {
    public final NodeArrayField choice = new NodeArrayField();
    public final IntField whichChoice = new IntField(-1);
}
