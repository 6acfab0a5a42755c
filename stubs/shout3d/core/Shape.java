/*
 * Stand-in for the Shout3D engine (shout3d.core), which no registry serves:
 * a shape node; an empty one stands for "nothing to show".
 */
package shout3d.core;

public class Shape extends Node {
}
