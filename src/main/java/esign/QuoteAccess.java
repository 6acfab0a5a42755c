/*
 * Maps rows of BUILDING_PROJECT, QUOTE, QUOTE_SECTION and QUOTE_LINE to BuildingProject, Quote and
 * LineItem objects through four row readers, and writes them back through DataAccess. A quote's
 * configuration is a second Quote standing for its section, and it holds the LineItems in
 * quoteLines. save writes a quote, its section and every line on one connection and commits them
 * together. loadConfiguration works on a quote already read by getQuotes and fills in its
 * configuration and lines.
 */
package esign;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes the building projects (table BUILDING_PROJECT) and the quotes made
 * for them (tables QUOTE, QUOTE_SECTION and QUOTE_LINE).
 */
public final class QuoteAccess {

    /**
     * Maps a BUILDING_PROJECT row to a new BuildingProject, column by column.
     */
    private static final DataAccess.RowReader PROJECT_READER = new DataAccess.RowReader() {
        public Object read(ResultSet row) throws SQLException {
            BuildingProject project = new BuildingProject();
            project.id = row.getInt("ID");
            project.customerId = row.getInt("CUSTOMER_ID");
            project.name = row.getString("NAME");
            project.location = row.getString("LOCATION");
            return project;
        }
    };

    /**
     * Reads only the QUOTE row itself; configuration stays null and quoteLines empty until
     * loadConfiguration is called.
     */
    private static final DataAccess.RowReader QUOTE_READER = new DataAccess.RowReader() {
        public Object read(ResultSet row) throws SQLException {
            Quote quote = new Quote();
            quote.id = row.getInt("ID");
            quote.customerId = row.getInt("CUSTOMER_ID");
            quote.projectId = row.getInt("PROJECT_ID");
            // Unlike the customer and project IDs, the representative is read through
            // DataAccess.reference instead of getInt.
            quote.representativeId = DataAccess.reference(row, "REPRESENTATIVE_ID");
            quote.name = row.getString("NAME");
            quote.label = row.getString("LABEL");
            quote.scale = row.getInt("SCALE");
            return quote;
        }
    };

    /**
     * A section is held as a Quote with only its ID and name set; its lines are added afterwards
     * by loadConfiguration.
     */
    private static final DataAccess.RowReader SECTION_READER = new DataAccess.RowReader() {
        public Object read(ResultSet row) throws SQLException {
            Quote section = new Quote();
            section.id = row.getInt("ID");
            section.name = row.getString("NAME");
            return section;
        }
    };

    /**
     * Quantity, prices, total and tax are read as BigDecimal, so the amounts come back with the
     * scale the database stores.
     */
    private static final DataAccess.RowReader LINE_READER = new DataAccess.RowReader() {
        public Object read(ResultSet row) throws SQLException {
            LineItem item = new LineItem();
            item.id = row.getInt("ID");
            item.itemKey = row.getString("ITEM_KEY");
            item.name = row.getString("NAME");
            item.quantity = row.getBigDecimal("QUANTITY");
            item.unit = row.getString("UNIT");
            item.unitPrice = row.getBigDecimal("UNIT_PRICE");
            item.currency = row.getString("CURRENCY");
            item.lineTotal = row.getBigDecimal("LINE_TOTAL");
            item.taxCode = row.getString("TAX_CODE");
            item.tax = row.getBigDecimal("TAX");
            return item;
        }
    };

    /** the building projects of a customer, by name */
    public List getProjects(int customerId) throws SQLException {
        // Sorting by ID after NAME gives projects of the same name a fixed order.
        return DataAccess.query("SELECT * FROM BUILDING_PROJECT WHERE CUSTOMER_ID = ? ORDER BY NAME, ID",
            PROJECT_READER, Integer.valueOf(customerId));
    }

    /** stores a new building project and gives it its ID */
    public void add(BuildingProject project) throws SQLException {
        // The ID that DataAccess.insert returns is written into the project, so it can be passed
        // to update afterwards.
        project.id = DataAccess.insert("INSERT INTO BUILDING_PROJECT (CUSTOMER_ID, NAME, LOCATION) VALUES (?, ?, ?)",
            Integer.valueOf(project.customerId), project.name, project.location);
    }

    /** writes the changed data of a stored building project */
    public void update(BuildingProject project) throws SQLException {
        // CUSTOMER_ID is not in the SET list, so an update never moves a project to another
        // customer.
        DataAccess.update("UPDATE BUILDING_PROJECT SET NAME = ?, LOCATION = ? WHERE ID = ?",
            project.name, project.location, Integer.valueOf(project.id));
    }

    /**
     * The quotes (without their lines) whose <code>referenceColumn</code> (CUSTOMER_ID,
     * PROJECT_ID or REPRESENTATIVE_ID) is <code>id</code>, the newest first.
     */
    public List getQuotes(String referenceColumn, int id) throws SQLException {
        return DataAccess.query("SELECT * FROM QUOTE WHERE " + referenceColumn + " = ? ORDER BY ID DESC",
            QUOTE_READER, Integer.valueOf(id));
    }

    /**
     * Stores a quote with its configuration (one section with its lines) in one transaction.
     * A stored quote is updated, its former configuration replaced.
     */
    public void save(Quote quote) throws SQLException {
        // Every statement of this save runs on this one connection and is ended by the commit or
        // the rollback below.
        Connection connection = DataAccess.open(false);
        // The old ID is kept so that a failed save restores it: a new quote that gets ID 42 and
        // then fails on a line insert goes back to -1 and is inserted again on the next save.
        int id = quote.id;
        try {
            if (quote.id == -1) {
                quote.id = DataAccess.insert(connection,
                    "INSERT INTO QUOTE (CUSTOMER_ID, PROJECT_ID, REPRESENTATIVE_ID, NAME, LABEL, SCALE) VALUES (?, ?, ?, ?, ?, ?)",
                    Integer.valueOf(quote.customerId), Integer.valueOf(quote.projectId),
                    DataAccess.reference(quote.representativeId), quote.name, quote.label, Integer.valueOf(quote.scale));
            } else {
                // Customer and project are not updated; only representative, name, label and scale
                // of a stored quote can change.
                DataAccess.update(connection,
                    "UPDATE QUOTE SET REPRESENTATIVE_ID = ?, NAME = ?, LABEL = ?, SCALE = ? WHERE ID = ?",
                    DataAccess.reference(quote.representativeId), quote.name, quote.label,
                    Integer.valueOf(quote.scale), Integer.valueOf(quote.id));
                // Removing the former sections first leaves the one section inserted below as the
                // quote's configuration.
                DataAccess.update(connection, "DELETE FROM QUOTE_SECTION WHERE QUOTE_ID = ?", Integer.valueOf(quote.id));
            }
            // Precondition: quote.configuration must be set; its section gets a new ID on every
            // save.
            Quote section = quote.configuration;
            section.id = DataAccess.insert(connection, "INSERT INTO QUOTE_SECTION (QUOTE_ID, NAME) VALUES (?, ?)",
                Integer.valueOf(quote.id), section.name);
            // Lines are inserted in list order, each getting a new ID and pointing at the new
            // section; loadConfiguration reads them back ordered by ID.
            for (int i = 0; i < section.quoteLines.size(); i++) {
                LineItem item = (LineItem) section.quoteLines.get(i);
                item.id = DataAccess.insert(connection,
                    "INSERT INTO QUOTE_LINE (SECTION_ID, ITEM_KEY, NAME, QUANTITY, UNIT, UNIT_PRICE, CURRENCY, LINE_TOTAL, TAX_CODE, TAX)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    Integer.valueOf(section.id), item.itemKey, item.name, item.quantity, item.unit, item.unitPrice,
                    item.currency, item.lineTotal, item.taxCode, item.tax);
            }
            // Only here do the quote, its section and its lines become stored together.
            connection.commit();
        } catch (SQLException e) {
            // Undoes every insert, update and delete made on this connection since it was opened.
            connection.rollback();
            quote.id = id;
            // The caller gets the original error after the quote's ID has been restored.
            throw e;
        } finally {
            // The connection is closed on success and on failure.
            connection.close();
        }
    }

    /** reads the configuration of a stored quote: its section with the lines in their order */
    public void loadConfiguration(Quote quote) throws SQLException {
        Connection connection = DataAccess.open(true);
        try {
            List sections = DataAccess.query(connection, "SELECT * FROM QUOTE_SECTION WHERE QUOTE_ID = ? ORDER BY ID",
                SECTION_READER, Integer.valueOf(quote.id));
            // Precondition: the quote has at least one stored section; with none, get(0) throws.
            // Only the first section by ID is used.
            quote.configuration = (Quote) sections.get(0);
            List lines = DataAccess.query(connection, "SELECT * FROM QUOTE_LINE WHERE SECTION_ID = ? ORDER BY ID",
                LINE_READER, Integer.valueOf(quote.configuration.id));
            // configuration is a new object on each call, so loading twice does not duplicate
            // lines.
            for (int i = 0; i < lines.size(); i++)
                quote.configuration.addLine((LineItem) lines.get(i));
        } finally {
            connection.close();
        }
    }
}
