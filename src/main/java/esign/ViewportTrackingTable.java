package esign;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that adapts the height to the viewport's height that contains this.
 *
 */
public final class ViewportTrackingTable extends JTable {
    /**
     * Creates a new viewport tracking table.
     */
    public ViewportTrackingTable(final TableModel model, final TableColumnModel columnModel) {
        super(model, columnModel);
    }

    /**
     * @see JTable#getScrollableTracksViewportHeight()
     */
    public final boolean getScrollableTracksViewportHeight() {
        final Component parent = getParent();

        if (parent instanceof JViewport) {
            // Stretches the table to fill a taller viewport. Once its rows need more height than
            // that, it scrolls normally.
            if (parent.getHeight() > getPreferredSize().height)
                return true;
            else 
                return false;
        } else
            return false;
    }
}
