package esign;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Baum der Kategorien (Segmente) eines Katalogs mit ihren Icons (gezeichnet von TreeNodeRenderer).
 */
public final class SegmentTree extends JTree {
    /**
     * Knoten des Baums für eine Kategorie.
     */
    public static final class SegmentNode extends DefaultMutableTreeNode {
        /**
         * @return die Kategorie des Knotens
         */
        public final SelectedItem getSelectedItem() {
            return (SelectedItem) getUserObject();
        }
    }
}
