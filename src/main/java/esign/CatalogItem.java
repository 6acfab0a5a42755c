package esign;

/**
 * Schlüssel eines Eintrags im Katalog (Kategorie oder Produkt).
 * Zwei Einträge sind gleich, wenn ihr Code gleich ist.
 */
public class CatalogItem {
    /**
     * Code des Eintrags, eindeutig im ganzen Katalog.
     */
    public String code;

    /**
     * Konstruktor.
     * @param code Code des Eintrags
     */
    public CatalogItem(final String code) {
        this.code = code;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof CatalogItem)) {
            return false;
        }
        String other = ((CatalogItem) obj).code;
        return code == null ? other == null : code.equals(other);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
