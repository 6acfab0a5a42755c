package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * Inhalt einer Katalogdatei: Produkte, Kategorien und die Produkte je Kategorie.
 */
public final class CatalogContainer {
    /** Produkte (CatalogProduct). */
    public List products = new ArrayList();

    /** Kategorien (Category), Eltern vor Kindern. */
    public List categories = new ArrayList();

    /** Zuordnungen (CategoryItems). */
    public List items = new ArrayList();

    public final void add(final CatalogProduct product) {
        products.add(product);
    }

    public final void add(final Category category) {
        categories.add(category);
    }

    public final void add(final CategoryItems categoryItems) {
        items.add(categoryItems);
    }
}
