package esign;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener that links mouse clicks onto the painting tables to real row changes.
 *
 */
public final class RowClickListener extends MouseAdapter {
    /**
     * Back reference to the object browser.
     */
    public final ObjectBrowser objectBrowser;

    /**
     * Creates a new listener working on the table the renderer is using.
     */
    public RowClickListener(final ObjectBrowser browser) {
        super();
        this.objectBrowser = browser;
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    public final void mouseClicked(final MouseEvent ev) {
        // search row
        int row = objectBrowser.rowRenderer.rowAt(ev.getX(), ev.getY());

        // Converts the painted row index to a table index. -1 means no row was hit.
        if (row != -1)
            row = objectBrowser.tableModel.convertRow(row);

        // Guards against a converted index beyond the current row count.
        if ((row != -1) && (row < objectBrowser.tableModel.getRowCount())) {
            objectBrowser.table.setRowSelectionInterval(row, row);

            // scroll into visible area
            final Rectangle rect = objectBrowser.table.getCellRect(row, 0, false);
            if (rect != null)
                objectBrowser.table.scrollRectToVisible(rect);
        }
    }
}
