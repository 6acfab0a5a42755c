package esign;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes the sales representatives (table SALES_REPRESENTATIVE).
 */
public final class SalesAccess {

    /**
     * One shared reader; each row gives a new SalesRepresentative.
     */
    private static final DataAccess.RowReader READER = new DataAccess.RowReader() {
        public Object read(ResultSet row) throws SQLException {
            SalesRepresentative representative = new SalesRepresentative();
            representative.id = row.getInt("ID");
            representative.name = row.getString("NAME");
            representative.phone = row.getString("PHONE");
            return representative;
        }
    };

    /** all sales representatives, by name */
    public List getRepresentatives() throws SQLException {
        // The ID breaks ties, so representatives with the same name keep a fixed order.
        return DataAccess.query("SELECT * FROM SALES_REPRESENTATIVE ORDER BY NAME, ID", READER);
    }

    /** stores a new sales representative and gives it its ID */
    public void add(SalesRepresentative representative) throws SQLException {
        // The ID of the object is set to the value that DataAccess.insert returns.
        representative.id = DataAccess.insert("INSERT INTO SALES_REPRESENTATIVE (NAME, PHONE) VALUES (?, ?)",
            representative.name, representative.phone);
    }

    /** writes the changed data of a stored sales representative */
    public void update(SalesRepresentative representative) throws SQLException {
        // The row is found by ID, so the representative must have been read or added before.
        DataAccess.update("UPDATE SALES_REPRESENTATIVE SET NAME = ?, PHONE = ? WHERE ID = ?",
            representative.name, representative.phone, Integer.valueOf(representative.id));
    }
}
