package esign;

import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Focus listener that selects the whole text of a focused text field.
 *
 */
public final class SelectAllOnFocus extends FocusAdapter {
    /**
     * Creates a new automatically selecting text field focus listener.
     */
    public SelectAllOnFocus() {
        super();
    }

    /**
     * @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
     */
    public final void focusGained(final FocusEvent e) {
        // Attach only to JTextField components, because any other component fails this cast.
        final JTextField component = (JTextField) e.getComponent();

        // check if the component is showing at all
        if ((component.getWidth() > 0) && (component.getHeight() > 0))
            EventQueue.invokeLater(new Runnable() {
                // Runs later on the event queue, so the selection happens after the focus event
                // has been fully processed.
                public final void run() {
                    component.selectAll();
                }
            });
    }
}
