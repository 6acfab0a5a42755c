/*
 * Works directly on store.productMap, keyed by product code. Every lookup uses the code of the
 * given CatalogItem, and getItems pages through the values in the map's iteration order.
 */
package esign;

import java.util.Iterator;

/**
 * Register der Produkte eines Katalogs, nach Code in CatalogStore.productMap.
 */
public final class ProductRegistry implements ProductRegistryView {
    /**
     * Der Katalog.
     */
    public final CatalogStore store;

    /**
     * Konstruktor.
     * @param store Katalog
     */
    public ProductRegistry(final CatalogStore store) {
        this.store = store;
    }

    /**
     * Nimmt ein Produkt auf (ersetzt eins mit gleichem Code).
     * @param product Produkt
     */
    public final void addProduct(final CatalogProduct product) {
        // A product with the same code replaces the earlier one.
        store.productMap.put(product.code, product);
    }

    public final void addEntry(final CatalogNode node) {
        // The cast throws ClassCastException for nodes that are not CatalogProduct.
        addProduct((CatalogProduct) node);
    }

    public final CatalogNode findEntry(final CatalogItem item) {
        return (CatalogNode) store.productMap.get(item.code);
    }

    public final boolean containsItem(final CatalogItem item) {
        return store.productMap.containsKey(item.code);
    }

    public final int getItemCount() {
        return store.productMap.size();
    }

    public final CatalogItem[] getItems(final int index, final int length) {
        // Example: with 10 products, index 8 and length 5 give count 2. An index at or past the
        // end gives an empty array.
        int count = Math.max(0, Math.min(length, store.productMap.size() - index));
        CatalogItem[] result = new CatalogItem[count];
        Iterator it = store.productMap.values().iterator();
        // The iterator cannot skip ahead, so the first index values are read and discarded.
        for (int i = 0; i < index + count; i++) {
            Object product = it.next();
            if (i >= index) {
                result[i - index] = (CatalogItem) product;
            }
        }
        return result;
    }
}
