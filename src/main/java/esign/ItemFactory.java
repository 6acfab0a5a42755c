package esign;

/**
 * Factory für Item-Objekte.
 */
public final class ItemFactory {
	/**
	 * Legt ein Item mit einem Wert an.
	 * @param key Key
	 * @param value Wert
	 * @return Item
	 */
    public final static Item createItem(final String key, final Object value) {
        // Only forwards to the Item constructor; every call creates a new Item.
        return new Item(key, value);
    }

	/**
	 * Legt ein Item ohne Wert an.
	 * @param key Key
	 * @return Item
	 */
    public final static Item createItem(final String key) {
        return new Item(key);
    }
}
