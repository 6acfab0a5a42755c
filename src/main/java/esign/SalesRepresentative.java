package esign;

/**
 * A sales representative: one row of the table SALES_REPRESENTATIVE (kind 2 of the
 * records a {@link DaoPanel} shows).
 */
public final class SalesRepresentative {

    /** the ID in the database, -1 while not stored */
    public int id = -1;

    public String name;

    public String phone;

    /**
     * Shown in lists; null while no name is set.
     */
    public String toString() {
        return name;
    }
}
