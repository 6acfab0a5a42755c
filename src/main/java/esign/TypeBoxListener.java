/*
 * When a group type is chosen in the panel's combo box, shows that group and selects the root of
 * its first product.
 */
package esign;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener für Änderungen des ausgewählten Objekt-Typs einer Gruppe.
 */
public final class TypeBoxListener implements ItemListener {
	/** Panel */
    public final ProductPanel panel;

	/**
	 * Standard-Konstruktor.
	 * @param panel Panel
	 */
    public TypeBoxListener(final ProductPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void itemStateChanged(final ItemEvent itemEvent) {
        // A selection change fires both a deselect and a select event; skipping the deselect keeps
        // the group from being shown twice.
        if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
		SelectedItem selected = (SelectedItem) panel.typeBox.getSelectedItem();
        if (selected != null) {
            panel.showGroup(selected.getGroup());
            // A group with no products shows an empty list and changes no selection.
            if (panel.getModel().getSize() > 0) {
                ListProduct first = (ListProduct) panel.getModel().getElementAt(0);
                panel.selectNode(first.getRoot());
            }
        }
	}
}
