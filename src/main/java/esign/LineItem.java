package esign;

import java.math.BigDecimal;

/**
 * One line of a quote: a product with its quantity and prices (a row of QUOTE_LINE).
 */
public final class LineItem {

    /** the ID in the database, -1 while not stored */
    public int id = -1;

    /** the key of the product */
    public String itemKey;

    public String name;

    public BigDecimal quantity;

    public String unit;

    public BigDecimal unitPrice;

    public String currency;

    /** quantity times unit price */
    public BigDecimal lineTotal;

    public String taxCode;

    /** the tax on the line total */
    public BigDecimal tax;
}
