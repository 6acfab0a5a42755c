package esign;

/**
 * Source of the access objects of the quote database, one for each group of tables.
 */
public abstract class DataSourceFactory {

    /** access to the quotes, their sections and lines and the building projects */
    public abstract QuoteAccess getQuoteAccess();

    /** access to the sales representatives */
    public abstract SalesAccess getSalesAccess();

    /** the access objects together, with the JDBC helpers they share */
    public abstract DataAccess getFactory();

    /** access to the customers */
    public abstract CustomerAccess getCustomerAccess();
}
