package esign;

/**
 * Factory für Item-Objekte.
 */
public final class ItemFactory {
	/**
	 * Legt ein Item mit einem Wert an.
	 * @param context Context
	 * @param method Wert
	 * @return Item
	 */
    public final static Item createItem(final String context, final Object method) {
        return new Item(context, method);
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
