/*
 * Wraps a shout3d Switch node so the ChoiceHolder interface can read and replace its children and
 * pick the one shown. Every method first calls ensureAttached, and both setters then ask the
 * current Shout3DBrowser to render once so the change appears.
 */
package esign;

import com.belretra.x3d.shout3d.Shout3DBrowser;

import shout3d.core.Node;
import shout3d.core.Shape;
import shout3d.core.Switch;

/**
 * Scene graph node that wraps a shout3d switch node.
 *
 */
public final class SwitchChoiceNode extends SceneNodeWrapper implements ChoiceHolder {
    /**
     * Creates a new switch wrapper.
     */
    public SwitchChoiceNode(final Node node) {
        super(node);
    }

    /**
     * @see esign.ChoiceHolder#getChoices()
     */
    @Override
    public final Choice[] getChoices() {
        ensureAttached();
        return SceneNodeWrapper.toChoices(((Switch) node).choice.getValue());
    }

    /**
     * @see esign.ChoiceHolder#getWhichChoice()
     */
    @Override
    public final int getWhichChoice() {
        ensureAttached();
        return ((Switch) node).whichChoice.getValue();
    }

    /**
     * @see esign.ChoiceHolder#setChoices(Choice[])
     */
    @Override
    public final void setChoices(final Choice[] choices) {
        ensureAttached();

        Node[] nodes;

        // A null or empty array is replaced by a single empty Shape, so the switch keeps one child
        // instead of none.
        if ((choices == null) || (choices.length == 0)) {
            final Node[] array = new Node[1];
            array[0] = new Shape();
            nodes = array;
        } else
            nodes = SceneNodeWrapper.toNodes(choices);

        ((Switch) node).choice.setValue(nodes);
        // Redraws once so the new choices show without waiting for another change.
        Shout3DBrowser.current.renderOnce();
    }

    /**
     * @see esign.ChoiceHolder#setWhichChoice(int)
     */
    @Override
    public final void setWhichChoice(final int choice) {
        ensureAttached();
        ((Switch) node).whichChoice.setValue(choice);
        Shout3DBrowser.current.renderOnce();
    }
}
