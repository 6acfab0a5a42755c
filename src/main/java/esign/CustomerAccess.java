package esign;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes the customers (table CUSTOMER).
 */
public final class CustomerAccess {

    /**
     * Maps one CUSTOMER row; REPRESENTATIVE_ID is read and written only through
     * DataAccess.reference, so keep both directions in step.
     */
    private static final DataAccess.RowReader READER = new DataAccess.RowReader() {
        public Object read(ResultSet row) throws SQLException {
            Customer customer = new Customer();
            customer.id = row.getInt("ID");
            customer.name = row.getString("NAME");
            customer.street = row.getString("STREET");
            customer.city = row.getString("CITY");
            customer.phone = row.getString("PHONE");
            customer.representativeId = DataAccess.reference(row, "REPRESENTATIVE_ID");
            return customer;
        }
    };

    /** all customers, by name */
    public List getCustomers() throws SQLException {
        // ID as second key keeps customers with the same name in a fixed order.
        return DataAccess.query("SELECT * FROM CUSTOMER ORDER BY NAME, ID", READER);
    }

    /** stores a new customer and gives it its ID; a customer without a name is refused */
    public void add(Customer customer) throws SQLException {
        // Checked before the insert, so the trim below never meets a null or blank name.
        checkName(customer);
        // The name is stored trimmed and the other fields as entered; the ID is set only after the
        // insert succeeds, so on an error it stays -1.
        customer.id = DataAccess.insert(
            "INSERT INTO CUSTOMER (NAME, STREET, CITY, PHONE, REPRESENTATIVE_ID) VALUES (?, ?, ?, ?, ?)",
            customer.name.trim(), customer.street, customer.city, customer.phone,
            DataAccess.reference(customer.representativeId));
    }

    /** writes the changed data of a stored customer; a customer without a name is refused */
    public void update(Customer customer) throws SQLException {
        checkName(customer);
        DataAccess.update(
            "UPDATE CUSTOMER SET NAME = ?, STREET = ?, CITY = ?, PHONE = ?, REPRESENTATIVE_ID = ? WHERE ID = ?",
            customer.name.trim(), customer.street, customer.city, customer.phone,
            DataAccess.reference(customer.representativeId), Integer.valueOf(customer.id));
    }

    /** deletes a customer with its building projects and quotes */
    public void delete(Customer customer) throws SQLException {
        DataAccess.update("DELETE FROM CUSTOMER WHERE ID = ?", Integer.valueOf(customer.id));
        // Marks the object as not stored again, so a later add gives it a new ID.
        customer.id = -1;
    }

    /**
     * Thrown as SQLException so callers show it like any database error, with the text from the
     * message file.
     */
    private static void checkName(Customer customer) throws SQLException {
        if (customer.name == null || customer.name.trim().length() == 0)
            throw new SQLException(QuoteCreator.getString("CustomerDialog.error.name"));
    }
}
