package esign;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Verlegemuster des Katalogs mit seinen grafischen Elementen.
 */
public final class Pattern {
    /** Schlüssel. */
    public String key;

    /** Schlüssel des internen Musters, nach dem verlegt wird. */
    public String internalPatternKey;

    /** Name. */
    public String name;

    /** Beschreibung. */
    public String description;

    /** Vorschaubild. */
    public String image;

    /** Hersteller. */
    public String manufacturer;

    /** Ob das Muster mit dem Raum verschnitten wird. */
    public boolean intersect = false;

    /** Zulässige Flächen: 0 Hauptfläche, 1 Fries. */
    public boolean[] validAreas = {true, true};

    /** Weitere Eigenschaften. */
    public HashMap properties;

    /** Grafische Elemente (Element). */
    public ArrayList elements = new ArrayList();

    /**
     * @param area 0 Hauptfläche, 1 Fries
     * @return ob das Muster in der Fläche verlegt werden darf
     */
    public final boolean validArea(final int area) {
        return validAreas[area];
    }

    /**
     * @param area 0 Hauptfläche, 1 Fries
     * @param valid ob das Muster in der Fläche verlegt werden darf
     */
    public final void setValidArea(final int area, final boolean valid) {
        validAreas[area] = valid;
    }

    /**
     * @param element grafisches Element
     */
    public final void addElement(final Element element) {
        elements.add(element);
    }
}
