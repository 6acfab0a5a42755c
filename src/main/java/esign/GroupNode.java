package esign;

/**
 * A node of the scene graph that groups child nodes.
 */
public interface GroupNode extends Choice {
	/**
	 * Children are Choice nodes themselves, so groups can nest.
	 */
	void addChild(Choice child);

	void removeChild(Choice child);

	Choice[] getChildren();
}
