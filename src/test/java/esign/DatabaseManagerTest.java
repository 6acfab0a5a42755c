package esign;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each start of the database runs in its own JVM whose home folder is a temporary
 * folder (DatabaseManager opens sql/ and database/ relative to it), so a restart is real.
 */
public class DatabaseManagerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The child JVM: starts the database in file mode, prints the customers, does the steps
     * ("tables", "add NAME", "rename NAME", "delete") and prints the customers again.
     */
    public static void main(String[] args) throws Exception
    {
        DatabaseManager manager = new DatabaseManager();
        // The steps run only after a successful start. On failure the output is just
        // "started=false".
        boolean started = manager.start(2);
        System.out.print("started=" + started);
        if (!started)
            return;
        CustomerAccess access = manager.getCustomerAccess();
        StringBuilder out = new StringBuilder(" " + access.getCustomers());
        for (int i = 0; i < args.length; i++)
        {
            // Read again before each step, so rename and delete act on whatever customer is first
            // at that moment.
            List customers = access.getCustomers();
            if (args[i].equals("tables"))
            {
                ResultSet tables = DatabaseManager.getConnection().getMetaData().getTables(null, null, null, new String[] {"TABLE"});
                while (tables.next())
                    out.append(' ').append(tables.getString(3));
            }
            else if (args[i].equals("add"))
            {
                Customer customer = new Customer();
                // The name is the next argument, so ++i consumes it.
                customer.name = args[++i];
                try
                {
                    access.add(customer);
                }
                catch (java.sql.SQLException e)
                {
                    // A refused insert shows as "refused". The tests expect this for names that
                    // are blank or empty.
                    out.append(" refused");
                }
            }
            else if (args[i].equals("rename"))
            {
                ((Customer) customers.get(0)).name = args[++i];
                access.update((Customer) customers.get(0));
            }
            else if (args[i].equals("delete"))
                access.delete((Customer) customers.get(0));
        }
        out.append(" ").append(access.getCustomers());
        DatabaseManager.shutdown();
        System.out.println(out);
    }

    private String start(String... args) throws Exception
    {
        // Four fixed entries (java, -cp, class path, this class), then the step arguments.
        String[] command = new String[args.length + 4];
        command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = DatabaseManagerTest.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // The working folder is the temporary folder, so sql/ and database/ resolve inside it and
        // survive between the child runs of one test.
        Process process = new ProcessBuilder(command).directory(folder.getRoot()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        InputStream in = process.getInputStream();
        // All output is read before waitFor, so the child never blocks on a full pipe.
        String output = new String(in.readAllBytes()).trim();
        assertEquals(0, process.waitFor());
        return output;
    }

    private void installScript() throws Exception
    {
        File sql = folder.newFolder("sql");
        Files.copy(new File("sql/QuoteDB-Install.sql").toPath(), new File(sql, "QuoteDB-Install.sql").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void firstStartCreatesTheTablesNextStartFindsThem() throws Exception
    {
        installScript();
        String first = start("tables");
        assertTrue(first, first.startsWith("started=true"));
        for (String table : DatabaseManager.TABLE_NAMES)
            assertTrue(table, first.contains(" " + table + " "));
        assertTrue(first.contains(" DATABASE_PROPERTIES "));
        assertTrue(new File(folder.getRoot(), "database/quotedb.script").exists());
        // a second run of the script would fail on the existing tables
        assertEquals(first, start("tables"));
    }

    @Test
    public void scriptStatementsMaySpanLinesAndHaveLineComments() throws Exception
    {
        installScript();
        File script = new File(folder.getRoot(), "sql/QuoteDB-Install.sql");
        // Splits every CREATE TABLE over two lines and adds a leading comment line. The start must
        // still succeed.
        String sql = new String(Files.readAllBytes(script.toPath())).replace("CREATE TABLE ", "CREATE TABLE\n");
        Files.write(script.toPath(), ("-- quote database\n" + sql).getBytes());
        assertEquals("started=true [] []", start());
    }

    @Test
    public void withoutScriptTheStartFails() throws Exception
    {
        // No script is copied here, so the first start has nothing to create the tables from.
        assertTrue(start("tables").startsWith("started=false"));
    }

    @Test
    public void customersAreKeptAcrossRestartsAndNeedAName() throws Exception
    {
        installScript();
        // A blank name and an empty name are both refused, here and in the next run.
        assertEquals("started=true [] refused [Meier]", start("add", "Meier", "add", " "));
        assertEquals("started=true [Meier] refused [Schulz]", start("rename", "Schulz", "add", ""));
        assertEquals("started=true [Schulz] []", start("delete"));
        assertEquals("started=true [] []", start());
    }
}
