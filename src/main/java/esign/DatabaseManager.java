/*
 * Runs an embedded HSQLDB database, either as a local server or as an in-process file database,
 * and hands out JDBC connections to it. When the expected tables are missing, it installs them
 * from an SQL script. The static fields mode, running, connectionProperties and connectionCount
 * are shared by every instance. start must succeed before connect or getConnection return
 * anything, because connect returns null while running is false. Each instance also builds quote,
 * customer and sales access objects, combines them into one DataAccess, and exposes them through
 * the DataSourceFactory getters.
 */
package esign;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hsqldb.Server;

public final class DatabaseManager extends DataSourceFactory {

    /**
     * verifyTables requires every one of these six names among the table names the metadata
     * reports. The comparison uses exact string equality, so the case must match what getTables
     * returns.
     */
    public static final String[] TABLE_NAMES = {"QUOTE", "CUSTOMER", "SALES_REPRESENTATIVE", "BUILDING_PROJECT", "QUOTE_LINE", "QUOTE_SECTION"};

    private static Logger log = Logger.getLogger("com.belretra.commerce.order.HSqlDAOFactory");
    
    /**
     * Filled with the user and password on every start call, and passed to each
     * DriverManager.getConnection call.
     */
    private static Properties connectionProperties;
    
    /**
     * Only start changes this, and only for modes 1 or 2. An invalid mode leaves the previous
     * value in place. In connect, any value other than 1 or 2 makes it return null.
     */
    private static int mode = 0;	//1=server,2=standalone
    
    public static boolean running = false;
    
    /**
     * Counts connect calls, including those that return null. shutdown logs the count.
     */
    public static int connectionCount = 0;

	public DataAccess factory;
	
	private QuoteAccess quoteAccess;
	
	private CustomerAccess customerAccess;
	
	private SalesAccess salesAccess;
	
	/**
	 * The getters return the same three access objects that DataAccess receives, so both paths
	 * share one instance of each.
	 */
	public DatabaseManager() {
		this.quoteAccess = new QuoteAccess();
		this.customerAccess = new CustomerAccess();
		this.salesAccess = new SalesAccess();
		this.factory = new DataAccess(this.customerAccess, this.quoteAccess, this.salesAccess);
	}

    /**
     * Returns true only when the database is running and all tables in TABLE_NAMES exist or the
     * install script created them. A server start failure returns false before any verification,
     * leaving running unchanged.
     */
    public final boolean start(int mode) {
        connectionProperties = new Properties();
        connectionProperties.setProperty("user", "sa");
        connectionProperties.setProperty("password", "");
        if (mode == 1) { //server
            try {
                log.log(Level.INFO, "Starting up database (server) ...");
                // The parameter shadows the static field, so the class name is needed to assign
                // the field.
                DatabaseManager.mode = mode;
                Server server = new Server();
                server.setAddress("localhost");
                // Database index 0 is published under the alias quotedb, which is the name in the
                // server-mode URL that connect uses.
                server.setDatabaseName(0,"quotedb");
                server.setDatabasePath(0,"database/quotedb");
                server.setSilent(true);
                server.setLogWriter(null);
                server.start();
                // Set only after server.start() returns without throwing.
                running=true;
            }
            catch(Exception e) {
                log.log(Level.SEVERE, "Database-server could not be startet ...", e);
                return false;
            }
        }
        else if (mode == 2) { // standalone
            log.log(Level.INFO, "Starting up database (standalone) ...");
            DatabaseManager.mode = mode;
            running = true;
        }
        else {  //nothing
            log.log(Level.SEVERE, "HSQL-database can't be startet! Invalid database-mode: (" + mode + ")");
            running = false;
        }

        //VERIFY DATABASE
        if(running && !verifyTables()) {
        	if (!runScript(new File("sql/QuoteDB-Install.sql"))) {
        		log.log(Level.SEVERE, "Database could not be created completely!");
        		return false;
        	}
            // readProperty opens another connection and reads a column named VERSION_NUMBER. If
            // that query fails, the logged version is null.
            log.log(Level.INFO, "Database tables have been created! Version: "+readProperty("VERSION_NUMBER"));
        }
        return running;
    }

    //STOP DATABASE
    public static void shutdown() {
        log.log(Level.INFO, "Shutting down database ... (" + connectionCount +" connections)");
        Connection connection = null;
        if ((connection = getConnection())!=null) {
            try {
                Statement statement = connection.createStatement();
                statement.executeQuery("SHUTDOWN");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        running = false;
    }

    //ESTABLISH CONECTION (USE THIS)
    public static Connection getConnection() {
        return connect(true);
    }

    //ESTABLISH CONECTION
    public static Connection connect(boolean autocommit) {
        connectionCount++;
        if(!running) {
            log.log(Level.SEVERE, "Connection cannot be established! Database does not seem to be running!");
            return null;
        }
        Connection connection = null;
        try {
            Class.forName("org.hsqldb.jdbcDriver");
        }catch(Exception e) {
            log.log(Level.SEVERE, "HSQL-Driver could not be loaded! ", e);
            return null;
        }

        try {
            if (mode == 1) {
                connection = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/quotedb", connectionProperties);
            }
            else if (mode == 2) {
            	try {
            		// In file mode, a failure is logged here and connection stays null, so the
            		// method returns null without reaching the outer catch.
            		connection = DriverManager.getConnection("jdbc:hsqldb:file:database/quotedb", connectionProperties);
            	}
            	catch (Exception e) {
            		log.log(Level.SEVERE, "HSQL-Connection could not be established! ", e);
            	}
            }
            else {
                return null;
            }
            
            if (connection != null) {
                // runScript passes false so that all script statements commit together in one
                // commit call.
                connection.setAutoCommit(autocommit);
            }
        } catch(SQLException e) {
            log.log(Level.SEVERE, "HSQL-Connection could not be established! ", e);
            return null;
        }
        return connection;
    }

    /**
     * Returns true only after every statement has executed and been committed. If the file is
     * missing, the script is null or empty, connect fails, or any statement throws SQLException,
     * the result is false.
     */
    private boolean runScript(File f) {
    	if(!f.exists()) {
            log.log(Level.SEVERE, "Database installation-script could not be found! (" + f.getPath() + ")");
            return false;
        }
        String sql = readScript(f);
        Connection connection = null;
        Statement statement = null;
        boolean status = false;
        if ((connection=connect(false))!=null) {
            log.log(Level.INFO, "Creating database ...");
            // readScript returns null when the file cannot be read, and an empty string when the
            // file is empty; both stop the install.
            if(sql==null || sql.equalsIgnoreCase("")) {
                log.log(Level.SEVERE, "Database tables could not be created, due to an empty sql-statement!");
                return false;
            }
            try {
                statement = connection.createStatement();
                // Statements are separated by ';'. Pieces that are blank after trimming are
                // skipped; for example, "CREATE A;\nCREATE B;\n" yields three pieces, and the last
                // one, "\n", is not executed.
                for (String part : sql.split(";")) // HSQLDB 2 compiles a batch before it runs it
                    if (part.trim().length() > 0)
                        statement.executeUpdate(part);
                connection.commit();
                connection.close();
                status = true;
            }catch (SQLException e) {
                log.log(Level.SEVERE, "SQL-Error!",e);
                return false;
            }
        }
        return status;
    }

    //LOAD .SQL-FILE
    private static String readScript(File f) {
        String sqlTemplate = "";
        String buffer = null;
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            while((buffer = in.readLine())!=null) {
                sqlTemplate += buffer + "\n";
            }
            return sqlTemplate;
        } catch(FileNotFoundException e) {
            log.log(Level.SEVERE, "SQL-FILE \""+f+"\" could not be found!", e);
            return null;
        } catch(IOException e) {
            log.log(Level.SEVERE, "Read-Access-Error (\"" + f + "\")!", e);
            return null;
        }
    }

    //DATABASE-METADATA
    private static ArrayList listTables() {
        Connection con = getConnection();
        ArrayList tableNames = new ArrayList();
        if (con == null)
            return tableNames;
        try {
            DatabaseMetaData md = con.getMetaData();
            String[] types = new String[] {"TABLE"};
            ResultSet tables = md.getTables(null, null, null, types);
            while(tables.next()) {
                tableNames.add(tables.getString(3));
            }
            con.close();
        } catch(SQLException e) {
            e.printStackTrace();
        }
        return tableNames;
    }

    //CHECK TABLES
    private boolean verifyTables() {
        ArrayList tableList = listTables();
        boolean result = true;
        for(int i = 0; i<TABLE_NAMES.length; i++) {
            if(!tableList.contains(TABLE_NAMES[i])){
                log.warning("table \"" + TABLE_NAMES[i]+"\" not found!");
                result = false;
                break;
            }
        }
        return result;
    }

    //DATABASE PROPERTY
    private static String readProperty(String propertyName) {
        String property = null;
        Connection conn = getConnection();
        try {
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM DATABASE_PROPERTIES");
            while(rs.next()) {
                property = rs.getString(propertyName);
            }
            conn.close();
        } catch(SQLException e) {}
        return property;
    }
    
    @Override
    public final QuoteAccess getQuoteAccess() {
        return quoteAccess;
    }

    @Override
    public final SalesAccess getSalesAccess() {
        return salesAccess;
    }

	/**
	 * Returns the DataAccess built in the constructor, which is also reachable through the public
	 * factory field.
	 */
	@Override
	public final DataAccess getFactory() {
		return this.factory;
	}
	
	@Override
	public final CustomerAccess getCustomerAccess() {
		return customerAccess;
	}

    
}
