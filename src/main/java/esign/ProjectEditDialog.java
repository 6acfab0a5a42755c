package esign;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Edits a building project of the current customer: name and location of the site.
 */
public final class ProjectEditDialog extends StandardDialog {

    private final BuildingProject project;

    private final JTextField name = new JTextField(25);

    private final JTextField location = new JTextField(25);

    /** a dialog for a new building project */
    public ProjectEditDialog(DaoController controller, Frame owner) {
        this(controller, owner, new BuildingProject());
    }

    /** a dialog for a stored building project */
    public ProjectEditDialog(DaoController controller, Frame owner, BuildingProject project) {
        super(owner, true);
        setTitle(getString("AhDialog.title"));
        this.project = project;
        name.setText(project.name);
        location.setText(project.location);
    }

    public JComponent createContentPanel() {
        return DaoController.form(new String[] {"AhDialog.name", "AhDialog.location"}, new JComponent[] {name, location});
    }

    /** the building project with the data entered */
    public BuildingProject getResult() {
        project.name = name.getText();
        project.location = location.getText();
        return project;
    }
}
