package esign;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree that starts with all rows expanded and only scrolls while it is visible.
 * 
 */
public final class ExpandedTree extends JTree {
    /**
     * Creates a new expanded tree.
     */
    public ExpandedTree(final TreeModel model) {
        super(model);

        // standard settings
        setRowHeight(0);
        setVisibleRowCount(1);
        setRootVisible(false);
        setShowsRootHandles(true);

        // expand all
        expandTree();
    }

    /**
     * Expands all rows in the tree.
     */
    public final void expandTree() {
        // getRowCount grows as rows expand, so child rows exposed by this loop are expanded in the
        // same pass.
        for (int i = 0; i < getRowCount(); i++)
            expandRow(i);
    }

    /**
     * @see javax.swing.JTree#scrollPathToVisible(javax.swing.tree.TreePath)
     */
    public final void scrollPathToVisible(final TreePath path) {
        // Skips scrolling while the tree has no size, that is, before layout or while hidden.
        if ((getWidth() > 0) && (getHeight() > 0))
            super.scrollPathToVisible(path);
    }
}
