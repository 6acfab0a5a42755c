package esign;

import java.util.LinkedHashMap;

/**
 * Schlüssel (Format, Design), für die eine Position gilt, je mit einer Zahl (Menge).
 */
public final class ProductAttributes {
    /** Schlüssel mit Zahl. */
    public final LinkedHashMap keys = new LinkedHashMap();

    /**
     * @param key Schlüssel
     * @param value Zahl
     */
    public final void addKey(final String key, final int value) {
        keys.put(key, Integer.valueOf(value));
    }
}
