package esign;

import shout3d.core.Node;

/**
 * Base of the scene graph nodes that stand for a shout3d node. The shout3d node
 * points back to its wrapper, so the wrapper of a node can always be found again.
 */
public abstract class SceneNodeWrapper implements Choice {
	public Node node;

	/** name the node was defined with (VRML DEF) */
	public String name;

	public SceneNodeWrapper(final Node node) {
		this.node = node;
		node.userData = this;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Makes sure the wrapper still stands for a shout3d node.
	 */
	public final void ensureAttached() {
		if (node == null)
			throw new IllegalStateException("scene node " + name + " has no shout3d node");
	}

	public final void checkNode() {
		ensureAttached();
	}

	/**
	 * @return the wrappers of the given shout3d nodes
	 */
	public static Choice[] toChoices(final Node[] nodes) {
		final Choice[] choices = new Choice[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			final Node n = nodes[i];
			if (n.userData instanceof Choice)
				choices[i] = (Choice) n.userData;
		}
		return choices;
	}

	/**
	 * @return the shout3d nodes of the given wrappers
	 */
	public static Node[] toNodes(final Choice[] choices) {
		final Node[] nodes = new Node[choices.length];
		for (int i = 0; i < choices.length; i++)
			nodes[i] = ((SceneNodeWrapper) choices[i]).node;
		return nodes;
	}
}
