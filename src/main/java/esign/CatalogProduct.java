package esign;

/**
 * Produkt des Katalogs.
 */
public class CatalogProduct extends TreeNode implements CatalogNode, ListProduct {
    /**
     * Artikelnummer (EAN).
     */
    public String articleNumber;

    /**
     * Code der ersten Kategorie, der das Produkt zugeordnet ist.
     */
    public String categoryId;

    /**
     * Konstruktor.
     * @param code Code des Produkts
     */
    public CatalogProduct(final String code) {
        super(code);
    }

    public final CatalogProduct getProduct() {
        return this;
    }

    public final String getCategoryId() {
        return categoryId;
    }
}
