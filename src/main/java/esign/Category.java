package esign;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * Kategorie des Katalogs mit Unterkategorien und zugeordneten Produkten.
 */
public class Category extends TreeNode implements SelectedItem {
    /**
     * Übergeordnete Kategorie, null für die Wurzel.
     */
    public Category parent;

    /**
     * Unterkategorien.
     */
    public Vector subCategories = new Vector();

    /**
     * Zugeordnete Produkte (TreeNode), in der Reihenfolge des Katalogs.
     */
    public LinkedHashSet items = new LinkedHashSet();

    /**
     * Konstruktor für Converter, der Code wird beim Lesen gesetzt.
     */
    public Category() {
        super(null);
    }

    /**
     * Konstruktor.
     * @param code Code
     * @param name Name
     */
    public Category(final String code, final String name) {
        super(code);
        this.name = name;
    }

    /**
     * Hängt eine Unterkategorie an.
     * @param category Unterkategorie
     */
    public final void addSubCategory(final Category category) {
        category.parent = this;
        subCategories.add(category);
    }

    /**
     * Alle Kategorien unterhalb dieser, Eltern vor ihren Kindern.
     * @return Vector von Category
     */
    public final Vector getAllCategories() {
        Vector all = new Vector();
        for (Enumeration e = subCategories.elements(); e.hasMoreElements();) {
            Category category = (Category) e.nextElement();
            all.add(category);
            all.addAll(category.getAllCategories());
        }
        return all;
    }

    public final String getCategory() {
        return code;
    }

    public final Object getGroup() {
        return this;
    }

    public final String getIconName(final int size) {
        return (String) getProperty("icon");
    }

    public final TreeNode[] getSelectedItems() {
        // die eigenen Produkte und die der Unterkategorien
        LinkedHashSet all = new LinkedHashSet(items);
        for (Enumeration e = getAllCategories().elements(); e.hasMoreElements();) {
            all.addAll(((Category) e.nextElement()).items);
        }
        return (TreeNode[]) all.toArray(new TreeNode[all.size()]);
    }
}
