/*
 * Renders product list cells with the default renderer but sets a bold font on the cell whose root
 * code equals the stored key.
 */
package esign;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer für Produktliste mit Hervorhebung des aktuellen Produkts.
 */
public final class ProductListRenderer extends DefaultListCellRenderer {
	/** Key des selektierten Produkts */
	public String selectedKey;

	/** Fett-Font */
	public Font boldFont;

	/**
	 * Standard-Konstruktor.
	 * @param key Key des aktuellen Produkts
	 */
	public ProductListRenderer(final String key) {
		super();
		selectedKey = key;
	}

    @Override
    public final Component getListCellRendererComponent(final JList list,
            final Object value, final int index, final boolean isSelected,
            final boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
        // Match by the root node's code, so every entry that shares the selected product's root is
        // drawn bold; a null selectedKey never matches.
        if (value instanceof ListProduct && ((ListProduct) value).getRoot().code.equals(selectedKey)) {
            // The bold font is derived from the list's font on first use and then cached, so later
            // font changes on the list do not reach it.
            if (boldFont == null) {
            	boldFont = list.getFont().deriveFont(Font.BOLD);
            }
            c.setFont(boldFont);
        }
        return c;
    }
}
