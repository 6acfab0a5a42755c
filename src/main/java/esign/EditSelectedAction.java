package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public final class EditSelectedAction extends AbstractAction {

  public final DaoPanel panel;

  public EditSelectedAction(DaoPanel panel, String title, ImageIcon icon, String tooltip) {
    super(title, icon);
    this.panel = panel;
    putValue(SHORT_DESCRIPTION, tooltip);
  }


  /**
   * Edit a row
   */
  private void editBi(Customer row) {
    BiDialog biDialog = new BiDialog(panel.getController(), row);
    biDialog.open();
    
    if (!biDialog.hasBeenCanceled()) {
      panel.getRowController().update(biDialog.getResult());
    }

  }
  
  
  /**
   * Edit a stack
   */
  private void editAh(BuildingProject stack) {
    AhDialog ahDialog = new AhDialog(panel.getController(), panel.getDialogOwner(), stack);
    ahDialog.open();
    
    if (!ahDialog.hasBeenCanceled()) {
      panel.getStackController().update(ahDialog.getResult());
    }
  }
  
  
  /**
   * Edit a pattern
   */
  private void editPn(SalesRepresentative pattern) {
    PnDialog pnDialog = new PnDialog(panel.getController(), panel.getDialogOwner(), pattern);
    pnDialog.open();
    
    if (!pnDialog.hasBeenCanceled()) {
      panel.getPatternController().update(pnDialog.getResult());
    }
  }


  public void actionPerformed(ActionEvent e) {
    if (panel.getSelector().getSelectedValue() instanceof Customer) {
      editBi((Customer)panel.getSelector().getSelectedValue());
    } else 
    if (panel.getSelector().getSelectedValue() instanceof BuildingProject) {
      editAh((BuildingProject)panel.getSelector().getSelectedValue());
    } else 
    if (panel.getSelector().getSelectedValue() instanceof SalesRepresentative) {
      editPn((SalesRepresentative)panel.getSelector().getSelectedValue());
    } else {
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
