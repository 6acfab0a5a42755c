package esign;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Edits a customer: name, address, phone and the sales representative who looks after it.
 */
public final class CustomerEditDialog extends StandardDialog {

    private final Customer customer;

    private final JTextField name = new JTextField(25);

    private final JTextField street = new JTextField(25);

    private final JTextField city = new JTextField(25);

    private final JTextField phone = new JTextField(25);

    private final JComboBox representative = new JComboBox();

    /** a dialog for a new customer */
    public CustomerEditDialog(DaoController controller) {
        // A new Customer has ID -1, so the caller knows to add it rather than update it.
        this(controller, new Customer());
    }

    /** a dialog for a stored customer */
    public CustomerEditDialog(DaoController controller, Customer customer) {
        super(controller.frame, true);
        setTitle(getString("BiDialog.title"));
        this.customer = customer;
        name.setText(customer.name);
        street.setText(customer.street);
        city.setText(customer.city);
        phone.setText(customer.phone);
        // The null first entry stands for no representative and stays selected when no ID matches,
        // e.g. for representativeId -1.
        representative.addItem(null);
        for (int i = 0; i < controller.representatives.size(); i++) {
            SalesRepresentative item = (SalesRepresentative) controller.representatives.get(i);
            representative.addItem(item);
            // Matched by ID, because the customer and the list hold separately read objects.
            if (item.id == customer.representativeId)
                representative.setSelectedItem(item);
        }
    }

    public JComponent createContentPanel() {
        return DaoController.form(new String[] {"BiDialog.name", "BiDialog.street", "BiDialog.city", "BiDialog.phone",
            "BiDialog.representative"}, new JComponent[] {name, street, city, phone, representative});
    }

    /** the customer with the data entered */
    public Customer getResult() {
        // Writes into the customer passed in, so the caller's object changes; empty fields give
        // empty strings, not null.
        customer.name = name.getText();
        customer.street = street.getText();
        customer.city = city.getText();
        customer.phone = phone.getText();
        SalesRepresentative item = (SalesRepresentative) representative.getSelectedItem();
        // The null entry maps back to -1.
        customer.representativeId = item == null ? -1 : item.id;
        return customer;
    }
}
