/*
 * Opens a details view for the product that is double-clicked in the panel's list, creating that
 * view once and reusing it.
 */
package esign;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listener für Doppelklick in der Produktliste.
 */
public final class ProductDoubleClickListener extends MouseAdapter {
	/** Panel */
	public final ProductPanel panel;

	/**
	 * Standard-Konstruktor.
	 * @param panel Panel
	 */
    public ProductDoubleClickListener (final ProductPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void mouseClicked(final MouseEvent e) {
		// Only left-button clicks with a click count of exactly 2 pass; single and triple clicks
		// are ignored.
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
   		}
        else if (e.getClickCount() != 2) {
			return;
        }
		int index = panel.list.locationToIndex(e.getPoint());
        // JList.locationToIndex returns -1 when the list is empty.
        if (index < 0) {
            return;
        }
        ListProduct listProduct = (ListProduct) panel.list.getModel().getElementAt(index);
        // The details view is created lazily on the first double click and then reused.
        if (panel.details == null) {
            panel.details = new Details(panel.owner.frame);
        }
        panel.details.showProduct(listProduct);
	}
}
