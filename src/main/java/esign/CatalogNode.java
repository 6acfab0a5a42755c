package esign;

/**
 * Ein Produkt des Katalogs, wie es der Verleger und die Suche sehen.
 */
public interface CatalogNode {
    /**
     * @return Code der Kategorie, in der das Produkt steht
     */
    String getCategoryId();

    /**
     * @param key Name der Eigenschaft (z.B. "manufacturer", "fixingID")
     * @return Wert oder null
     */
    Object getProperty(String key);
}
