package esign;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * listener for double clicks in a table of quotes
 */
public final class TableDoubleClickListener extends MouseAdapter {

  private JTable table;
  private int pressedRow;
  private Quote clickedRecord;
  public final DaoPanel panel;


  public TableDoubleClickListener(DaoPanel panel, JTable table) {
    this.panel = panel;
    this.table = table;
  }


  public void mouseEntered(MouseEvent e) {
  }


  public void mouseExited(MouseEvent e) {
  }


  /**
   * The row is taken on press and used on release, so a release elsewhere still acts on the
   * pressed row.
   */
  public void mousePressed(MouseEvent e) {
    // get row underneath mouse pointer
    pressedRow = table.rowAtPoint(e.getPoint());
  }


  public void mouseReleased(MouseEvent e) {
    // The model must be an EventTableModel holding Quote records.
    EventTableModel tableModel = (EventTableModel)table.getModel();

    // ensure valid row number
    if (pressedRow < 0 || pressedRow >= tableModel.getRowCount()) {
      return;
    }

    // determine selected record
    clickedRecord = (Quote)tableModel.getElementAt(pressedRow);

    // on double click and left mouse button: open the record
    if (SwingUtilities.isLeftMouseButton(e)
            && e.getClickCount() >= 2) {

      // show details
      panel.getController().openQuote(clickedRecord);
    }
  }

  
}
