package esign;

/**
 * A building project of a customer, the stack of quotes made for one site: one row of
 * the table BUILDING_PROJECT (kind 3 of the records a {@link DaoPanel} shows).
 */
public final class BuildingProject {

    /** the ID in the database, -1 while not stored */
    public int id = -1;

    /**
     * The customer the project belongs to; -1 like id when it is not set.
     */
    public int customerId = -1;

    public String name;

    /** where the site is */
    public String location;

    public String toString() {
        // The name alone when there is no location, otherwise e.g. "Hall (North)".
        return location == null || location.length() == 0 ? name : name + " (" + location + ")";
    }
}
