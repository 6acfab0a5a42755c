package esign;

/**
 * A node of the 3D scene graph: what a group holds as child and a switch as choice.
 */
public interface Choice {
	/**
	 * @return the name the node was defined with in its file (VRML DEF), or null
	 */
	String getName();
}
