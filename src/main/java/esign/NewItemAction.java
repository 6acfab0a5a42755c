package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public final class NewItemAction extends AbstractAction {

  public final DaoPanel panel;

  public NewItemAction(DaoPanel panel, String title, ImageIcon icon, String tooltip) {
    super(title, icon);
    this.panel = panel;
    putValue(SHORT_DESCRIPTION, tooltip);
  }


  /**
   * Create new row
   */
  private void createBi() {
    BiDialog biDialog = new BiDialog(panel.getController());
    biDialog.open();

    if (!biDialog.hasBeenCanceled()) {
      panel.getRowController().add(biDialog.getResult());
    }

    biDialog.dispose();
  }
  
  
  /**
   * Create new stack
   */
  private void createAh() {
    AhDialog ahDialog = new AhDialog(panel.getController(), panel.getDialogOwner());
    ahDialog.open();

    if (!ahDialog.hasBeenCanceled()) {
      panel.getStackController().add(ahDialog.getResult());
    }

    ahDialog.dispose();
  }

  
  /**
   * Create new pattern 
   */
  private void createPn() {
    PnDialog pnDialog = new PnDialog(panel.getController(), panel.getDialogOwner());
    pnDialog.open();

    if (!pnDialog.hasBeenCanceled()) {
      panel.getPatternController().add(pnDialog.getResult());
    }

    pnDialog.dispose();
  }

  
  public void actionPerformed(ActionEvent e) {
    if (panel.getDaoType() == 1) {
      createBi();
    } else 
    if (panel.getDaoType() == 3) {
      createAh();
    } else 
    if (panel.getDaoType() == 2) {
      createPn();
    } else 
    {
      throw new IllegalArgumentException("DAO type not known!");
    }

    panel.refreshSelection();
    
    try {
      ((DaoController)panel.getController()).refresh();
    } catch (ClassCastException cce) {
      // the controller is not necessarily a DaoController
    }
    panel.updateButtons();
  }
  
  
}
