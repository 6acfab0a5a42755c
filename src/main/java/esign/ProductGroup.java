package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * Gruppe von Produkten eines Katalogs (z.B. eine Serie).
 */
public final class ProductGroup {
    /** Name der Gruppe. */
    public final String name;

    /** Produkte (Product). */
    public final List products = new ArrayList();

    /**
     * @param name Name der Gruppe
     */
    public ProductGroup(final String name) {
        this.name = name;
    }

    /**
     * @param product Produkt
     */
    public final void addProduct(final Product product) {
        products.add(product);
    }
}
