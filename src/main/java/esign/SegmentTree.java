package esign;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Baum der Kategorien (Segmente) eines Katalogs mit ihren Icons.
 */
public final class SegmentTree extends JTree {
    /**
     * Konstruktor.
     * @param root Wurzel-Kategorie, wird nicht gezeigt
     */
    public SegmentTree(final Category root) {
        super(new DefaultTreeModel(new SegmentNode(root)));
        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(new TreeNodeRenderer());
        expandTree();
    }

    /**
     * Klappt alle Zeilen auf.
     */
    public final void expandTree() {
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
    }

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
