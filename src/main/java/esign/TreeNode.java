package esign;

import java.util.LinkedHashMap;

/**
 * Knoten des Katalogbaums (Kategorie oder Produkt) mit Name und Eigenschaften.
 */
public class TreeNode extends CatalogItem implements TreeItem {
    /**
     * Anzeigename.
     */
    public String name;

    /**
     * Eigenschaften des Knotens (z.B. manufacturer, length).
     */
    public LinkedHashMap properties = new LinkedHashMap();

    /**
     * Konstruktor.
     * @param code Code des Knotens
     */
    public TreeNode(final String code) {
        super(code);
    }

    /**
     * Der Knoten steht für sich selbst im Baum.
     * @return dieser Knoten
     */
    public final TreeNode getRoot() {
        return this;
    }

    public final String getName() {
        return name;
    }

    /**
     * Beschriftung; es gibt nur eine Sprache, also den Namen.
     * @param labelid Nummer der Beschriftung
     * @return Name oder Code
     */
    public final String getLabel(final int labelid) {
        return name != null ? name : code;
    }

    /**
     * Beschreibung aus der Eigenschaft "description".
     * @param labelid Nummer der Beschriftung
     * @return Beschreibung oder null
     */
    public final String getDescription(final int labelid) {
        return (String) getProperty("description");
    }

    public final Object getProperty(final String key) {
        return properties.get(key);
    }

    public final void setProperty(final String key, final Object obj) {
        properties.put(key, obj);
    }

    @Override
    public String toString() {
        return getLabel(0);
    }
}
