package esign;

import static org.junit.Assert.*;

import com.belretra.eroom.FloorRegion;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The customer dialog on a database in a temporary home folder (child JVM as in DatabaseManagerTest). */
public class DaoControllerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs in a child JVM whose working folder is the test's temporary folder. Its first output
     * line is the summary and the rest is the text of the PDF's first page.
     */
    public static void main(String[] args) throws Exception
    {
        DatabaseManager manager = new DatabaseManager();
        manager.start(2);
        FloorRegion region = new FloorRegion("Living");
        region.points.addAll(Arrays.asList(new Point(0, 0), new Point(6, 0), new Point(6, 4)));
        DaoController controller = new DaoController(null, null, manager, new ArrayList(Arrays.asList(region)));
        StringBuilder out = new StringBuilder();
        Quote quote = new Quote();
        // The timer fires on the event thread while the dialogs opened by the save wait modally.
        // It keeps answering every 50 ms until it is stopped.
        Timer answer = new Timer(50, event -> { // the PDF goes to quote.pdf; a message (an error) is closed
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing()) {
                    Component content = ((JDialog) window).getContentPane().getComponent(0);
                    if (content instanceof JFileChooser) {
                        ((JFileChooser) content).setSelectedFile(new File("quote").getAbsoluteFile());
                        ((JFileChooser) content).approveSelection();
                    } else
                        window.dispose();
                }
        });
        answer.start();
        // All Swing work happens on the event thread. invokeAndWait holds the main thread until
        // the save has returned.
        SwingUtilities.invokeAndWait(() -> {
            DaoPanel customers = new DaoPanel(controller, 1), projects = new DaoPanel(controller, 3);
            Customer customer = new Customer();
            customer.name = "Meier";
            controller.add(customer);
            controller.refresh();
            // With no customer selected, the project panel's new action is off. It turns on once
            // the customer is selected, giving "false true".
            out.append(newAction(projects).isEnabled());
            customers.getSelector().setSelectedIndex(0);
            out.append(' ').append(newAction(projects).isEnabled());
            BuildingProject project = new BuildingProject();
            project.name = "Villa";
            controller.add(project);
            controller.refresh(); // keeps the customer and shows its new project
            out.append(' ').append(customers.getSelector().getSelectedValue()).append(' ').append(controller.projects);
            quote.customerId = customer.id;
            quote.projectId = project.id;
            quote.name = project.name;
            quote.scale = 50;
            quote.configuration = new Quote();
            LineItem item = new LineItem();
            item.name = "Living: oak";
            item.quantity = new BigDecimal("14.66");
            item.unit = "m2";
            item.unitPrice = new BigDecimal("40.00");
            item.currency = "EUR";
            // 14.66 × 40.00 = 586.40. With the tax of 111.42 the gross total in the PDF is 697.82.
            item.lineTotal = new BigDecimal("586.40");
            item.tax = new BigDecimal("111.42");
            quote.configuration.addLine(item);
            controller.save(quote, true, false, true);
        });
        answer.stop();
        // Read back after the timer stops. The quote and its configuration are loaded again from
        // the database, not from the object saved above.
        Quote stored = (Quote) controller.getQuotes(3, controller.projects.get(0)).get(0); // the new quote of the project
        manager.getQuoteAccess().loadConfiguration(stored);
        // stripTrailingZeros makes the result independent of the stored scale: 14.6600 and 14.66
        // both print as 14.66.
        out.append(' ').append(((LineItem) stored.configuration.quoteLines.get(0)).quantity.stripTrailingZeros());
        DatabaseManager.shutdown();
        System.out.println(out);
        System.out.println(new PdfTextExtractor(new PdfReader("quote.pdf")).getTextFromPage(1));
    }

    /**
     * Depth-first search for the first button whose action is a NewItemAction, or null if there is
     * none.
     */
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
        // The child opens sql/ and report/ relative to its working folder, so the install script
        // and report template are copied there.
        File sql = folder.newFolder("sql");
        java.nio.file.Files.copy(new File("sql/QuoteDB-Install.sql").toPath(), new File(sql, "QuoteDB-Install.sql").toPath());
        File report = folder.newFolder("report");
        java.nio.file.Files.copy(new File("report/quote.jrxml").toPath(), new File(report, "quote.jrxml").toPath());
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), DaoControllerTest.class.getName())
            .directory(folder.getRoot()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // At most two parts: the summary line and all the PDF text after it. Error output is
        // discarded, so only standard output is compared.
        String[] output = new String(process.getInputStream().readAllBytes()).trim().split("\\R", 2);
        assertEquals(0, process.waitFor());
        assertEquals("false true Meier [Villa] 14.66", output[0]);
        for (String text : new String[] {"Villa", "Customer: Meier", "Living: oak", "14.66 m2", "40.00 EUR", "586.40 EUR",
            "Net total", "111.42 EUR", "Gross total", "697.82 EUR", "Plan scale 1:50"})
            assertTrue(text + " in " + output[1], output[1].contains(text));
    }
}
