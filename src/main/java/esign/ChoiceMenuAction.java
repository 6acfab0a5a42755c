/*
 * A popup-menu action that, when chosen, sets one item's selected value to the option it was built
 * with and asks the owning dialog to re-render; it does neither if that option is already
 * selected.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ChoiceMenuAction extends AbstractAction {
    public ItemRef item;
    public String optionValue;
    public final ProgressMonitorDialog owner;

    public ChoiceMenuAction(ProgressMonitorDialog owner, ItemRef item, String optionValue) {
        super(optionValue);
        this.owner = owner;
        this.item = item;
        this.optionValue = optionValue;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!this.item.selectedValue.equals(this.optionValue)) {
            this.item.selectedValue = this.optionValue;
            this.owner.scheduleRender();
        }
    }
}
