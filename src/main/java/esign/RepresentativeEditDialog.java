package esign;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Edits a sales representative: name and phone.
 */
public final class RepresentativeEditDialog extends StandardDialog {

    private final SalesRepresentative representative;

    private final JTextField name = new JTextField(25);

    private final JTextField phone = new JTextField(25);

    /** a dialog for a new sales representative */
    public RepresentativeEditDialog(DaoController controller, Frame owner) {
        // The new representative keeps id -1 until it is stored.
        this(controller, owner, new SalesRepresentative());
    }

    /** a dialog for a stored sales representative */
    public RepresentativeEditDialog(DaoController controller, Frame owner, SalesRepresentative representative) {
        super(owner, true);
        setTitle(getString("PnDialog.title"));
        this.representative = representative;
        name.setText(representative.name);
        phone.setText(representative.phone);
    }

    public JComponent createContentPanel() {
        return DaoController.form(new String[] {"PnDialog.name", "PnDialog.phone"}, new JComponent[] {name, phone});
    }

    /** the sales representative with the data entered */
    public SalesRepresentative getResult() {
        // Writes into the object given to the constructor and returns that same object.
        representative.name = name.getText();
        representative.phone = phone.getText();
        return representative;
    }
}
