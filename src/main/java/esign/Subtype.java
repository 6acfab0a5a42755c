package esign;

/**
 * Eine Kategorie ist Untertyp ihrer übergeordneten Kategorie.
 */
public final class Subtype {
    /**
     * Die übergeordnete Kategorie, null für oberste Kategorien.
     */
    public final CatalogItem item;

    /**
     * Konstruktor.
     * @param item übergeordnete Kategorie
     */
    public Subtype(final CatalogItem item) {
        this.item = item;
    }

    /**
     * @return übergeordnete Kategorie oder null
     */
    public final CatalogItem getItem() {
        return item;
    }
}
