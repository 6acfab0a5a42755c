package esign;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Baum der Kategorien (Segmente) eines Katalogs mit ihren Icons (gezeichnet von TreeNodeRenderer).
 */
public final class SegmentTree extends JTree {
    /**
     * Knoten des Baums für eine Kategorie, mit Knoten für ihre Unterkategorien.
     */
    public static final class SegmentNode extends DefaultMutableTreeNode {
        public SegmentNode(final Category category) {
            super(category);
            for (Enumeration e = category.subCategories.elements(); e.hasMoreElements();) {
                add(new SegmentNode((Category) e.nextElement()));
            }
        }

        /**
         * @return die Kategorie des Knotens
         */
        public final SelectedItem getSelectedItem() {
            return (SelectedItem) getUserObject();
        }
    }
}
