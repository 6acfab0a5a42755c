/*
 * Swing action that creates a new customer, building project or sales representative, chosen by
 * the panel's integer DAO type (1, 3 and 2). A confirmed dialog's result is added through the
 * matching controller, and the dialog is disposed either way. After that the panel selection, the
 * controller (when it is a DaoController) and the buttons are refreshed.
 */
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
   * Create new customer
   */
  private void createCustomer() {
    CustomerEditDialog dialog = new CustomerEditDialog(panel.getController());
    dialog.open();

    if (!dialog.hasBeenCanceled()) {
      panel.getCustomerController().add(dialog.getResult());
    }

    // Disposal runs whether or not the user cancelled, and only after the result has been read.
    dialog.dispose();
  }
  
  
  /**
   * Create new building project
   */
  private void createProject() {
    ProjectEditDialog dialog = new ProjectEditDialog(panel.getController(), panel.getDialogOwner());
    dialog.open();

    if (!dialog.hasBeenCanceled()) {
      panel.getProjectController().add(dialog.getResult());
    }

    dialog.dispose();
  }

  
  /**
   * Create new sales representative 
   */
  private void createRepresentative() {
    RepresentativeEditDialog dialog = new RepresentativeEditDialog(panel.getController(), panel.getDialogOwner());
    dialog.open();

    if (!dialog.hasBeenCanceled()) {
      panel.getRepresentativeController().add(dialog.getResult());
    }

    dialog.dispose();
  }

  
  public void actionPerformed(ActionEvent e) {
    if (panel.getDaoType() == 1) {
      createCustomer();
    } else 
    if (panel.getDaoType() == 3) {
      createProject();
    } else 
    if (panel.getDaoType() == 2) {
      createRepresentative();
    } else 
    {
      // An unknown type throws before the refresh steps, so no selection, controller or button
      // update happens.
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
