/*
 * Swing action that edits the record selected in the panel's selector. The runtime type of the
 * selection picks one of three edit dialogs, and only a dialog that was not cancelled passes its
 * result to the matching controller's update. Afterwards it refreshes the panel's selection, then
 * the controller if it is a DaoController, then the button states.
 */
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
   * Edit a customer
   */
  private void editCustomer(Customer customer) {
    CustomerEditDialog dialog = new CustomerEditDialog(panel.getController(), customer);
    dialog.open();
    
    if (!dialog.hasBeenCanceled()) {
      panel.getCustomerController().update(dialog.getResult());
    }

  }
  
  
  /**
   * Edit a building project
   */
  private void editProject(BuildingProject project) {
    ProjectEditDialog dialog = new ProjectEditDialog(panel.getController(), panel.getDialogOwner(), project);
    dialog.open();
    
    if (!dialog.hasBeenCanceled()) {
      panel.getProjectController().update(dialog.getResult());
    }
  }
  
  
  /**
   * Edit a sales representative
   */
  private void editRepresentative(SalesRepresentative representative) {
    RepresentativeEditDialog dialog = new RepresentativeEditDialog(panel.getController(), panel.getDialogOwner(), representative);
    dialog.open();
    
    if (!dialog.hasBeenCanceled()) {
      panel.getRepresentativeController().update(dialog.getResult());
    }
  }


  public void actionPerformed(ActionEvent e) {
    if (panel.getSelector().getSelectedValue() instanceof Customer) {
      editCustomer((Customer)panel.getSelector().getSelectedValue());
    } else 
    if (panel.getSelector().getSelectedValue() instanceof BuildingProject) {
      editProject((BuildingProject)panel.getSelector().getSelectedValue());
    } else 
    if (panel.getSelector().getSelectedValue() instanceof SalesRepresentative) {
      editRepresentative((SalesRepresentative)panel.getSelector().getSelectedValue());
    } else {
      // Any other selection type, including no selection (null fails every instanceof), throws
      // before any refresh runs.
      throw new IllegalArgumentException("DAO type not known!");
    }
    
    
    panel.refreshSelection();

    // The cast is tried rather than checked, so a ClassCastException only skips the controller
    // refresh and updateButtons still runs.
    try {
      ((DaoController)panel.getController()).refresh();
    } catch (ClassCastException cce) {
      // the controller is not necessarily a DaoController
    }
    panel.updateButtons();
  }
  
}
