package esign;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The customer dialog on a database in a temporary home folder (child JVM as in DatabaseManagerTest). */
public class DaoControllerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static void main(String[] args) throws Exception
    {
        DatabaseManager manager = new DatabaseManager();
        manager.start(2);
        DaoController controller = new DaoController(null, null, manager, new ArrayList());
        StringBuilder out = new StringBuilder();
        Quote quote = new Quote();
        SwingUtilities.invokeAndWait(() -> {
            DaoPanel customers = new DaoPanel(controller, 1), projects = new DaoPanel(controller, 3);
            RowDao customer = new RowDao();
            customer.name = "Meier";
            controller.add(customer);
            controller.refresh();
            out.append(newAction(projects).isEnabled());
            customers.getSelector().setSelectedIndex(0);
            out.append(' ').append(newAction(projects).isEnabled());
            StackDao project = new StackDao();
            project.name = "Villa";
            controller.add(project);
            controller.refresh(); // keeps the customer and shows its new project
            out.append(' ').append(customers.getSelector().getSelectedValue()).append(' ').append(controller.projects);
            quote.customerId = customer.id;
            quote.projectId = project.id;
            quote.configuration = new Quote();
            LineItem item = new LineItem();
            item.quantity = new BigDecimal("14.66");
            quote.configuration.addLine(item);
            controller.save(quote, true, false, false);
        });
        Quote stored = (Quote) controller.getQuotes(3, controller.projects.get(0)).get(0); // the new quote of the project
        manager.getQuoteAccess().loadConfiguration(stored);
        out.append(' ').append(((LineItem) stored.configuration.quoteLines.get(0)).quantity.stripTrailingZeros());
        DatabaseManager.shutdown();
        System.out.println(out);
    }

    private static AbstractButton newAction(Container container)
    {
        for (Component child : container.getComponents())
        {
            if (child instanceof AbstractButton && ((AbstractButton) child).getAction() instanceof NewItemAction)
                return (AbstractButton) child;
            if (child instanceof Container && newAction((Container) child) != null)
                return newAction((Container) child);
        }
        return null;
    }

    @Test
    public void projectsAndQuotesOfTheSelectedCustomer() throws Exception
    {
        File sql = folder.newFolder("sql");
        java.nio.file.Files.copy(new File("sql/QuoteDB-Install.sql").toPath(), new File(sql, "QuoteDB-Install.sql").toPath());
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), DaoControllerTest.class.getName())
            .directory(folder.getRoot()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(0, process.waitFor());
        assertEquals("false true Meier [Villa] 14.66", output);
    }
}
