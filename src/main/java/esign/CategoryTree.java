package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Baum der Kategorien eines Katalogs und ihre Produkte.
 */
public final class CategoryTree implements FloorLibrary {
    /**
     * Der Katalog.
     */
    public final CatalogStore store;

    /**
     * Wurzel des Baums (ohne Produkte, wird nicht gespeichert).
     */
    public final Category rootCategory = new Category("root", "root");

    /**
     * Kategorien nach Code.
     */
    public HashMap categoryMap;

    /**
     * Produkte (LinkedHashSet von TreeNode) je Kategorie (TreeNode).
     */
    public LinkedHashMap itemMap;

    /**
     * Konstruktor.
     * @param store Katalog
     */
    public CategoryTree(final CatalogStore store) {
        this.store = store;
        init();
    }

    /**
     * Leert den Baum. Die Wurzel bleibt dieselbe: die Galerie haelt sie (Import item).
     */
    public final void init() {
        // Cleared in place rather than replaced, because whoever holds rootCategory must see the
        // emptied tree.
        rootCategory.subCategories.clear();
        rootCategory.items.clear();
        categoryMap = new HashMap();
        itemMap = new LinkedHashMap();
        // The root's own product set is registered so that getMembers also works for the root.
        itemMap.put(rootCategory, rootCategory.items);
    }

    /**
     * Fügt eine Kategorie ein, unter ihrer schon gesetzten übergeordneten Kategorie oder sonst unter parent.
     * @param parent übergeordneter Knoten
     * @param category Kategorie
     */
    public final void addCategory(final TreeNode parent, final Category category) {
        Category target = category.parent;
        if (target == null) {
            // A category already linked to a parent keeps it; otherwise the parent is looked up by
            // code, so it must have been added before, or target is null and the call throws.
            target = parent.equals(rootCategory) ? rootCategory : (Category) categoryMap.get(parent.code);
        }
        target.addSubCategory(category);
        categoryMap.put(category.code, category);
        itemMap.put(category, category.items);
    }

    /**
     * Ordnet einer Kategorie Produkte zu.
     * @param node Kategorie
     * @param children Produkte (TreeNode)
     */
    public final void addItems(final TreeNode node, final Collection children) {
        Category category = (Category) categoryMap.get(node.code);
        // Products of a category that is not in the tree are ignored.
        if (category == null) {
            return;
        }
        for (Iterator it = children.iterator(); it.hasNext();) {
            TreeNode child = (TreeNode) it.next();
            category.items.add(child);
            CatalogProduct product = (CatalogProduct) store.productMap.get(child.code);
            // A product keeps the first category it was added to; later categories do not replace
            // it.
            if (product != null && product.categoryId == null) {
                product.categoryId = category.code;
            }
        }
    }

    /**
     * @param code Code
     * @return Kategorie oder null
     */
    public final Category getCategory(final String code) {
        return (Category) categoryMap.get(code);
    }

    public final CatalogItem[] getCategoryPath(final String categoryId) {
        Category category = getCategory(categoryId);
        if (category == null) {
            return null;
        }
        ArrayList path = new ArrayList();
        // Runs from the category upward and leaves the root out: for floors > parquet > oak the
        // path is oak, parquet, floors.
        for (; category != null && category != rootCategory; category = category.parent) {
            path.add(category);
        }
        return (CatalogItem[]) path.toArray(new CatalogItem[path.size()]);
    }

    public final Subtype getSubtype(final CatalogItem item) {
        Category category = item == null ? null : getCategory(item.code);
        // A top-level category, or an unknown one, gets a subtype without a parent.
        if (category == null || category.parent == rootCategory) {
            return new Subtype(null);
        }
        return new Subtype(category.parent);
    }

    public final CatalogItem[] getMembers(final CatalogItem item) {
        LinkedHashSet set = (LinkedHashSet) itemMap.get(item);
        // An empty or unknown category gives null rather than an empty array.
        if (set == null || set.isEmpty()) {
            return null;
        }
        return (CatalogItem[]) set.toArray(new CatalogItem[set.size()]);
    }
}
