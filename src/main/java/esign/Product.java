package esign;

/**
 * Position des Kalkulationskatalogs: Art, Preis, Schalter und die Schlüssel,
 * für die sie gilt.
 */
public final class Product {
    /** Art: 2 Belag (Preis je m²), 4 Aufpreis für ein Design. */
    public final int type;

    /** Preis. */
    public final double price;

    /** Schalter, gesetzt bis sie abgeschaltet werden. */
    public final boolean[] flags = {true, true};

    /** Titel in der Kalkulation, null: der des Schlüssels. */
    public String title;

    /** Schlüssel, für die die Position gilt. */
    public ProductAttributes attributes;

    /**
     * @param type Art
     * @param price Preis
     */
    public Product(final int type, final double price) {
        this.type = type;
        this.price = price;
    }

    /**
     * @param index Nummer des Schalters
     * @param value Wert
     */
    public final void setFlag(final int index, final boolean value) {
        flags[index] = value;
    }

    /**
     * @param attributes Schlüssel der Position
     */
    public final void setAttributes(final ProductAttributes attributes) {
        this.attributes = attributes;
    }
}
