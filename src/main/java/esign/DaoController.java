package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.thoughtworks.xstream.XStream;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Controller of the customer dialog: keeps the records of the quote database that its
 * {@link DaoPanel}s show, writes the changes made in them to the database and saves
 * the quotes of the {@link QuoteCreator}.
 */
public final class DaoController {

    /** the window over which messages appear */
    public final Component parent;

    /** the main window, owner of the dialogs */
    public final Frame frame;

    public final DatabaseManager databaseManager;

    /** the floor regions of the open project, which quotes are made from */
    public final List floorRegions;

    /** all customers ({@link Customer}) */
    public final EventList customers = new BasicEventList();

    /** all sales representatives ({@link SalesRepresentative}) */
    public final EventList representatives = new BasicEventList();

    /** the building projects ({@link BuildingProject}) of the current customer */
    public final EventList projects = new BasicEventList();

    /** the panels that show the records, told when the current customer changes */
    final List panels = new ArrayList();

    private Customer customer;

    public DaoController(Component parent, Frame frame, DatabaseManager databaseManager, List floorRegions) {
        this.parent = parent;
        this.frame = frame;
        this.databaseManager = databaseManager;
        this.floorRegions = floorRegions;
    }

    /** the records of a kind: 1 customers, 2 sales representatives, 3 projects of the current customer */
    public EventList getRecords(int daoType) {
        // Any kind other than 1 or 2 gives the projects.
        return daoType == 1 ? customers : daoType == 2 ? representatives : projects;
    }

    /** the quotes made for a customer (kind 1), by a sales representative (2) or for a project (3) */
    public List getQuotes(int daoType, Object record) {
        // The query is chosen by the record's class, not by daoType; on an error or another class
        // the result is an empty list.
        try {
            if (record instanceof Customer)
                return databaseManager.getQuoteAccess().getQuotes("CUSTOMER_ID", ((Customer) record).id);
            if (record instanceof SalesRepresentative)
                return databaseManager.getQuoteAccess().getQuotes("REPRESENTATIVE_ID", ((SalesRepresentative) record).id);
            if (record instanceof BuildingProject)
                return databaseManager.getQuoteAccess().getQuotes("PROJECT_ID", ((BuildingProject) record).id);
        } catch (SQLException e) {
            showError(e);
        }
        return new ArrayList();
    }

    public Customer getCustomer() {
        return customer;
    }

    /** makes a customer the current one and reads its building projects */
    public void setCustomer(Customer customer) {
        // The projects are replaced even on an error, leaving them empty, so they never show
        // another customer's projects.
        this.customer = customer;
        List list = new ArrayList();
        try {
            if (customer != null)
                list = databaseManager.getQuoteAccess().getProjects(customer.id);
        } catch (SQLException e) {
            showError(e);
        }
        projects.clear();
        projects.addAll(list);
        for (int i = 0; i < panels.size(); i++) {
            DaoPanel panel = (DaoPanel) panels.get(i);
            // The customer panel's selection follows the current customer; its listener calls
            // setCustomer again, and this check stops that round trip after one step.
            if (panel.getDaoType() == 1 && panel.getSelector().getSelectedValue() != customer)
                panel.getSelector().setSelectedValue(customer, true);
            // A new project needs a current customer, so the buttons depend on it.
            panel.updateButtons();
        }
    }

    /** reads all records again */
    public void refresh() {
        Customer current = customer, found = null; // clearing the list clears its selection
        try {
            List list = databaseManager.getCustomerAccess().getCustomers();
            // Each list is read before it is cleared, so a failed query leaves that list as it
            // was.
            customers.clear();
            customers.addAll(list);
            list = databaseManager.getSalesAccess().getRepresentatives();
            representatives.clear();
            representatives.addAll(list);
        } catch (SQLException e) {
            showError(e);
        }
        // Matched by ID, because the lists now hold new objects; a customer that is gone gives
        // null.
        for (int i = 0; current != null && i < customers.size(); i++)
            if (((Customer) customers.get(i)).id == current.id)
                found = (Customer) customers.get(i);
        // Also reloads the projects and reselects the customer in the customer panel.
        setCustomer(found);
    }

    public void add(Customer record) {
        try {
            // Errors are shown and not passed on; on an error the record keeps ID -1.
            databaseManager.getCustomerAccess().add(record);
        } catch (SQLException e) {
            showError(e);
        }
    }

    public void update(Customer record) {
        try {
            databaseManager.getCustomerAccess().update(record);
        } catch (SQLException e) {
            showError(e);
        }
    }

    /** deletes a customer with its projects and quotes */
    public void delete(Customer record) {
        try {
            databaseManager.getCustomerAccess().delete(record);
        } catch (SQLException e) {
            showError(e);
        }
        // The current customer is dropped even when the delete fails.
        if (record == customer)
            customer = null;
        refresh();
    }

    /** stores a new building project of the current customer */
    public void add(BuildingProject record) {
        // Needs a current customer; the panel enables its new button only then.
        record.customerId = customer.id;
        try {
            databaseManager.getQuoteAccess().add(record);
        } catch (SQLException e) {
            showError(e);
        }
    }

    public void update(BuildingProject record) {
        try {
            databaseManager.getQuoteAccess().update(record);
        } catch (SQLException e) {
            showError(e);
        }
    }

    public void add(SalesRepresentative record) {
        try {
            databaseManager.getSalesAccess().add(record);
        } catch (SQLException e) {
            showError(e);
        }
    }

    public void update(SalesRepresentative record) {
        try {
            databaseManager.getSalesAccess().update(record);
        } catch (SQLException e) {
            showError(e);
        }
    }

    /** shows the lines of a stored quote */
    public void openQuote(Quote quote) {
        try {
            // The lines are read only when a quote is opened.
            databaseManager.getQuoteAccess().loadConfiguration(quote);
        } catch (SQLException e) {
            showError(e);
            return;
        }
        List lines = quote.configuration.quoteLines;
        Object[][] rows = new Object[lines.size()][];
        for (int i = 0; i < rows.length; i++) {
            LineItem item = (LineItem) lines.get(i);
            rows[i] = new Object[] {item.name, item.quantity + " " + item.unit, item.unitPrice, item.lineTotal, item.tax};
        }
        JTable table = new JTable(rows, new Object[] {QuoteCreator.getString("QuoteCreator.column.product"),
            QuoteCreator.getString("QuoteCreator.column.quantity"), QuoteCreator.getString("QuoteCreator.column.price"),
            QuoteCreator.getString("QuoteCreator.column.total"), QuoteCreator.getString("QuoteCreator.column.tax")});
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(new JScrollPane(table));
        // The net sum, without tax, in the currency of the first line.
        panel.add(new JLabel(QuoteCreator.getString("QuoteCreator.total") + " " + total(quote, false) + " "
            + currency(quote)), BorderLayout.SOUTH);
        JOptionPane.showMessageDialog(parent, panel, quote.toString(), JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Stores a quote of the quote creator in the database; on request also as XML file
     * and as PDF file (with the plan at the quote's scale, if <code>scale</code>).
     */
    public void save(Quote quote, boolean scale, boolean save, boolean pdf) {
        // Scale 0 means no plan, and it is stored that way too.
        if (!scale)
            quote.scale = 0;
        try {
            // The database comes first: on an error no file is written.
            databaseManager.getQuoteAccess().save(quote);
        } catch (SQLException e) {
            showError(e);
            return;
        }
        // Read again so the panels show the saved quote.
        refresh();
        File file;
        try {
            // Each file is asked for only when wanted; cancelling a chooser skips just that file.
            if (save && (file = chooseFile("xml")) != null) {
                // UTF-8 is named so the file does not depend on the platform's default encoding.
                Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                try {
                    xstream().toXML(quote.configuration, out);
                } finally {
                    // Closed even when writing fails.
                    out.close();
                }
            }
            if (pdf && (file = chooseFile("pdf")) != null)
                exportPdf(quote, file);
        } catch (IOException | JRException e) {
            showError(e);
        }
    }

    /** XStream that writes quotes with {@link QuoteConverter} and {@link LineItemConverter} */
    public static XStream xstream() {
        // The aliases write the elements as quote and lineItem instead of full class names.
        XStream xstream = new XStream();
        xstream.registerConverter(new QuoteConverter());
        xstream.registerConverter(new LineItemConverter());
        xstream.alias("quote", Quote.class);
        xstream.alias("lineItem", LineItem.class);
        return xstream;
    }

    /** the sum of the line totals (or of the taxes) of a quote's configuration */
    static BigDecimal total(Quote quote, boolean tax) {
        // Starts at zero, so a quote without lines totals 0.
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < quote.configuration.quoteLines.size(); i++) {
            LineItem item = (LineItem) quote.configuration.quoteLines.get(i);
            sum = sum.add(tax ? item.tax : item.lineTotal);
        }
        return sum;
    }

    private static String currency(Quote quote) {
        List lines = quote.configuration.quoteLines;
        // The first line's currency stands for the whole quote; without lines it is empty.
        return lines.isEmpty() ? "" : ((LineItem) lines.get(0)).currency;
    }

    /**
     * Writes a quote as PDF file, filled by the report <code>report/quote.jrxml</code>: header,
     * customer, lines, totals and, with a scale, the outlines of the floor regions at 1:scale.
     */
    private void exportPdf(Quote quote, File file) throws JRException {
        String customerName = "";
        // Looked up in the loaded customers; the name stays empty if the customer is not in the
        // list.
        for (int i = 0; i < customers.size(); i++)
            if (((Customer) customers.get(i)).id == quote.customerId)
                customerName = customers.get(i).toString();
        List rows = new ArrayList();
        // The first row holds the column titles, because the report reads everything from rows.
        rows.add(row(QuoteCreator.getString("QuoteCreator.column.product"), QuoteCreator.getString("QuoteCreator.column.quantity"),
            QuoteCreator.getString("QuoteCreator.column.price"), QuoteCreator.getString("QuoteCreator.column.total")));
        for (int i = 0; i < quote.configuration.quoteLines.size(); i++) {
            LineItem item = (LineItem) quote.configuration.quoteLines.get(i);
            rows.add(row(item.name, item.quantity + " " + item.unit, item.unitPrice + " " + item.currency,
                item.lineTotal + " " + item.currency));
        }
        BigDecimal net = total(quote, false), tax = total(quote, true);
        // Three summary rows follow the lines: net, tax and gross = net + tax, e.g. 100.00 + 8.10
        // = 108.10.
        rows.add(row(QuoteCreator.getString("QuoteCreator.total"), "", "", net + " " + currency(quote)));
        rows.add(row(QuoteCreator.getString("QuoteCreator.column.tax"), "", "", tax + " " + currency(quote)));
        rows.add(row(QuoteCreator.getString("QuoteCreator.gross"), "", "", net.add(tax) + " " + currency(quote)));
        Map parameters = new HashMap();
        parameters.put("TITLE", quote.toString());
        parameters.put("CUSTOMER", QuoteCreator.getString("QuoteCreator.customer") + " " + customerName);
        // Caption and plan only with a scale; scale 50 gives the caption "1:50".
        if (quote.scale > 0) {
            parameters.put("SCALE", QuoteCreator.getString("QuoteCreator.scale") + " 1:" + quote.scale);
            parameters.put("PLAN", QuoteCreator.planImage(floorRegions, quote.scale));
        }
        // Compiled at each export from a path relative to the working directory.
        JasperReport report = JasperCompileManager.compileReport("report/quote.jrxml");
        JasperPrint print = JasperFillManager.fillReport(report, parameters, new JRMapCollectionDataSource(rows));
        JasperExportManager.exportReportToPdfFile(print, file.getPath());
    }

    // one table row of the report: product, quantity, unit price and total
    private static Map row(String product, String quantity, String price, String total) {
        Map row = new HashMap();
        row.put("product", product);
        row.put("quantity", quantity);
        row.put("price", price);
        row.put("total", total);
        return row;
    }

    private File chooseFile(String extension) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(extension.toUpperCase(), extension));
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return null;
        File file = chooser.getSelectedFile();
        // The extension is added unless already there, in any case: "offer" becomes "offer.pdf",
        // "Offer.PDF" stays.
        return file.getName().toLowerCase().endsWith("." + extension) ? file : new File(file.getPath() + "." + extension);
    }

    /** a form of labelled fields, the labels read from the message file */
    static JPanel form(String[] labelKeys, JComponent[] fields) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.anchor = GridBagConstraints.WEST;
        // labelKeys needs at least as many entries as fields.
        for (int i = 0; i < fields.length; i++) {
            constraints.gridy = i;
            constraints.gridx = 0;
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            panel.add(new JLabel(QuoteCreator.getString(labelKeys[i])), constraints);
            // Labels keep their width in column 0, and the fields in column 1 take all extra
            // width.
            constraints.gridx = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1;
            panel.add(fields[i], constraints);
        }
        return panel;
    }

    private void showError(Exception e) {
        // Shows the exception's message over the parent window.
        JOptionPane.showMessageDialog(parent, e.getMessage(), QuoteCreator.getString("MESSAGE"), JOptionPane.ERROR_MESSAGE);
    }
}
