package esign;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The access objects of the quote database together, and the JDBC helpers they share.
 * Each helper takes a connection of {@link DatabaseManager}; the ones without one open
 * and close their own.
 */
public final class DataAccess {

    /** reads one record from the current row of a result */
    public interface RowReader {
        Object read(ResultSet row) throws SQLException;
    }

    public final CustomerAccess customerAccess;

    public final QuoteAccess quoteAccess;

    public final SalesAccess salesAccess;

    public DataAccess(CustomerAccess customerAccess, QuoteAccess quoteAccess, SalesAccess salesAccess) {
        this.customerAccess = customerAccess;
        this.quoteAccess = quoteAccess;
        this.salesAccess = salesAccess;
    }

    // a connection of the running database, with auto commit as asked
    static Connection open(boolean autocommit) throws SQLException {
        Connection connection = DatabaseManager.connect(autocommit);
        if (connection == null)
            throw new SQLException("The quote database is not running");
        return connection;
    }

    static List query(String sql, RowReader reader, Object... parameters) throws SQLException {
        Connection connection = open(true);
        try {
            return query(connection, sql, reader, parameters);
        } finally {
            connection.close();
        }
    }

    static List query(Connection connection, String sql, RowReader reader, Object... parameters) throws SQLException {
        PreparedStatement statement = prepare(connection, sql, false, parameters);
        ArrayList records = new ArrayList();
        ResultSet rows = statement.executeQuery();
        while (rows.next())
            records.add(reader.read(rows));
        statement.close();
        return records;
    }

    /** runs an INSERT and answers the generated ID */
    static int insert(String sql, Object... parameters) throws SQLException {
        Connection connection = open(true);
        try {
            return insert(connection, sql, parameters);
        } finally {
            connection.close();
        }
    }

    static int insert(Connection connection, String sql, Object... parameters) throws SQLException {
        PreparedStatement statement = prepare(connection, sql, true, parameters);
        statement.executeUpdate();
        ResultSet keys = statement.getGeneratedKeys();
        keys.next();
        int id = keys.getInt(1);
        statement.close();
        return id;
    }

    /** runs an UPDATE or DELETE and answers the number of rows it changed */
    static int update(String sql, Object... parameters) throws SQLException {
        Connection connection = open(true);
        try {
            return update(connection, sql, parameters);
        } finally {
            connection.close();
        }
    }

    static int update(Connection connection, String sql, Object... parameters) throws SQLException {
        PreparedStatement statement = prepare(connection, sql, false, parameters);
        int count = statement.executeUpdate();
        statement.close();
        return count;
    }

    // an ID of -1 (not stored) is written as NULL
    static Integer reference(int id) {
        return id == -1 ? null : Integer.valueOf(id);
    }

    // a NULL reference is read as -1
    static int reference(ResultSet row, String column) throws SQLException {
        int id = row.getInt(column);
        return row.wasNull() ? -1 : id;
    }

    private static PreparedStatement prepare(Connection connection, String sql, boolean keys, Object[] parameters) throws SQLException {
        PreparedStatement statement = keys
            ? connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)
            : connection.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++)
            statement.setObject(i + 1, parameters[i]);
        return statement;
    }
}
