package esign;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Edits a customer: name, address, phone and the sales representative who looks after it.
 */
public final class BiDialog extends StandardDialog {

    private final Customer row;

    private final JTextField name = new JTextField(25);

    private final JTextField street = new JTextField(25);

    private final JTextField city = new JTextField(25);

    private final JTextField phone = new JTextField(25);

    private final JComboBox representative = new JComboBox();

    /** a dialog for a new customer */
    public BiDialog(DaoController controller) {
        this(controller, new Customer());
    }

    /** a dialog for a stored customer */
    public BiDialog(DaoController controller, Customer row) {
        super(controller.frame, true);
        setTitle(getString("BiDialog.title"));
        this.row = row;
        name.setText(row.name);
        street.setText(row.street);
        city.setText(row.city);
        phone.setText(row.phone);
        representative.addItem(null);
        for (int i = 0; i < controller.representatives.size(); i++) {
            SalesRepresentative item = (SalesRepresentative) controller.representatives.get(i);
            representative.addItem(item);
            if (item.id == row.representativeId)
                representative.setSelectedItem(item);
        }
    }

    public JComponent createContentPanel() {
        return DaoController.form(new String[] {"BiDialog.name", "BiDialog.street", "BiDialog.city", "BiDialog.phone",
            "BiDialog.representative"}, new JComponent[] {name, street, city, phone, representative});
    }

    /** the customer with the data entered */
    public Customer getResult() {
        row.name = name.getText();
        row.street = street.getText();
        row.city = city.getText();
        row.phone = phone.getText();
        SalesRepresentative item = (SalesRepresentative) representative.getSelectedItem();
        row.representativeId = item == null ? -1 : item.id;
        return row;
    }
}
