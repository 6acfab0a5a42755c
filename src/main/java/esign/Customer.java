package esign;

/**
 * A customer: one row of the table CUSTOMER (kind 1 of the records a {@link DaoPanel} shows).
 */
public final class Customer {

    /** the ID in the database, -1 while not stored */
    public int id = -1;

    public String name;

    public String street;

    public String city;

    public String phone;

    /** the sales representative who looks after the customer, -1 for none */
    public int representativeId = -1;

    /**
     * The city is left out when missing or empty: name "A" and city "B" give "A, B", name "A"
     * alone gives "A".
     */
    public String toString() {
        return city == null || city.length() == 0 ? name : name + ", " + city;
    }
}
