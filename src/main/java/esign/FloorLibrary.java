package esign;

/**
 * Sicht auf die Kategorien, in denen Bodenprodukte gesucht werden.
 */
public interface FloorLibrary {
    /**
     * @param categoryId Code einer Kategorie
     * @return die Kategorie und ihre übergeordneten Kategorien, von unten nach oben; null wenn unbekannt
     */
    CatalogItem[] getCategoryPath(String categoryId);

    /**
     * @param category Kategorie
     * @return Beziehung zur übergeordneten Kategorie, nie null
     */
    Subtype getSubtype(CatalogItem category);

    /**
     * @param category Kategorie
     * @return die Produkte der Kategorie, null wenn keine
     */
    CatalogItem[] getMembers(CatalogItem category);
}
