package esign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sicht auf die Produkte von Kategorien eines Katalogs.
 */
public final class CatalogObserver {
    /**
     * Der Katalog.
     */
    public final CatalogStore catalog;

    /**
     * Konstruktor.
     * @param catalog Katalog
     */
    public CatalogObserver(final CatalogStore catalog) {
        this.catalog = catalog;
    }

    /**
     * Gibt die Produkte der Kategorien in ihrer Reihenfolge zurück.
     * @param ids Codes der Kategorien
     * @return Liste von ListProduct, null wenn keine Kategorie bekannt ist
     */
    public final List getProducts(final List ids) {
        List result = null;
        for (Iterator it = ids.iterator(); it.hasNext();) {
            Category category = catalog.getCategories().getCategory((String) it.next());
            if (category == null) {
                continue;
            }
            if (result == null) {
                result = new ArrayList();
            }
            for (Iterator items = category.items.iterator(); items.hasNext();) {
                CatalogNode product = catalog.getProducts().findEntry((CatalogItem) items.next());
                if (product != null) {
                    result.add(product);
                }
            }
        }
        return result;
    }
}
