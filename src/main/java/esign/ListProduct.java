package esign;

/**
 * Ein Produkt in der Produktliste.
 */
public interface ListProduct extends TreeItem {
    /**
     * @return das Produkt des Katalogs mit Artikelnummer
     */
    CatalogProduct getProduct();
}
