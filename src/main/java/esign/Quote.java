package esign;

import java.util.ArrayList;

/**
 * A quote for a building project of a customer (a row of QUOTE), or the configuration
 * of such a quote: the lines built from the laid products (a row of QUOTE_SECTION with
 * its QUOTE_LINEs).
 */
public final class Quote {

    /** the ID in the database, -1 while not stored */
    public int id = -1;

    public int customerId = -1;

    /** the building project */
    public int projectId = -1;

    /** the sales representative, -1 for none */
    public int representativeId = -1;

    public String name;

    /** the text the user gave the quote */
    public String label;

    /** the scale of the plan printed with the quote (1:scale), 0 for none */
    public int scale;

    /** the configuration this quote offers */
    public Quote configuration;

    /** the {@link LineItem}s */
    public ArrayList quoteLines = new ArrayList();

    public void addLine(LineItem item) {
        quoteLines.add(item);
    }

    public String toString() {
        return label == null || label.length() == 0 ? name : name + " - " + label;
    }
}
