package esign;

import java.util.LinkedHashSet;

/**
 * Die Produkte einer Kategorie, wie sie in der Katalogdatei stehen.
 */
public final class CategoryItems {
    /** Kategorie. */
    public TreeNode node;

    /** Produkte (TreeNode). */
    public LinkedHashSet children = new LinkedHashSet();

    /**
     * Konstruktor.
     * @param node Kategorie
     */
    public CategoryItems(final TreeNode node) {
        this.node = node;
    }

    /**
     * @param items Produkte (TreeNode)
     */
    public final void setItems(final LinkedHashSet items) {
        children = items;
    }
}
