package esign;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Edits a sales representative: name and phone.
 */
public final class PnDialog extends StandardDialog {

    private final SalesRepresentative pattern;

    private final JTextField name = new JTextField(25);

    private final JTextField phone = new JTextField(25);

    /** a dialog for a new sales representative */
    public PnDialog(DaoController controller, Frame owner) {
        this(controller, owner, new SalesRepresentative());
    }

    /** a dialog for a stored sales representative */
    public PnDialog(DaoController controller, Frame owner, SalesRepresentative pattern) {
        super(owner, true);
        setTitle(getString("PnDialog.title"));
        this.pattern = pattern;
        name.setText(pattern.name);
        phone.setText(pattern.phone);
    }

    public JComponent createContentPanel() {
        return DaoController.form(new String[] {"PnDialog.name", "PnDialog.phone"}, new JComponent[] {name, phone});
    }

    /** the sales representative with the data entered */
    public SalesRepresentative getResult() {
        pattern.name = name.getText();
        pattern.phone = phone.getText();
        return pattern;
    }
}
