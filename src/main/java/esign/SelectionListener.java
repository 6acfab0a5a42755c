package esign;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener that refreshes the detail view when the selection changes.
 *
 */
public final class SelectionListener implements ListSelectionListener {
    /**
     * Back reference to the object browser.
     */
    public final ObjectBrowser objectBrowser;

    /**
     * Creates a new selection listener.
     */
    public SelectionListener(final ObjectBrowser browser) {
        super();
        this.objectBrowser = browser;
    }

    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
     */
    public final void valueChanged(final ListSelectionEvent event) {
        // Refreshes on every event, including intermediate ones while the selection is still
        // adjusting.
        objectBrowser.controller.detailView.refresh();
    }
}
