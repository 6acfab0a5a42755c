package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Simple action that delegates the click to the action button.
 *
 */
public final class ClickAction extends AbstractAction {
    /**
     * Back reference to the object browser.
     */
    public final ObjectBrowser objectBrowser;

    /**
     * Creates a new action.
     */
    public ClickAction(final ObjectBrowser browser) {
        super();
        this.objectBrowser = browser;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public final void actionPerformed(final ActionEvent ev) {
        // Forwards to doClick so a key-bound action runs the button's own listeners and press
        // feedback, the same as a mouse click.
        objectBrowser.actionButton.doClick();
    }
}
