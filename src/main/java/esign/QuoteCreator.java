package esign;

import com.belretra.eroom.FloorRegion;
import com.belretra.util.ApplicationConfig;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Makes a quote for a building project of a customer from the products laid in the
 * floor regions: one line for each product of a region, its quantity the area of the
 * pieces the laying engine installed, offcuts included. The user enters the unit prices,
 * the tax rate and a label, and chooses whether the quote is also saved as XML file, as
 * PDF file, and with the plan at which scale.
 */
public final class QuoteCreator {

    /** the plan area of the PDF page in millimetres */
    private static final double PLAN_WIDTH = 170, PLAN_HEIGHT = 110;

    /** the quote being made */
    public final Quote quote = new Quote();

    /**
     * May be null; the quote then has no customer or representative ID.
     */
    public final Customer customer;

    /**
     * May be null; the quote then has no project ID and no name.
     */
    public final BuildingProject project;

    /** stores the quote */
    public final DaoController saver;

    /** the label of the quote, as entered */
    public String label;

    /**
     * The quote lines as shown: region, product, quantity and unit price, in that column order;
     * buildQuote reads them by these indexes.
     */
    final DefaultTableModel lines;

    private final JTable table;

    private final JTextField labelField = new JTextField(30);

    final JTextField taxField = new JTextField("0", 5);

    private final JTextField currencyField = new JTextField("EUR", 5);

    final JCheckBox scaleBox = new JCheckBox(getString("QuoteCreator.scale"));

    /**
     * The first entry, -1, is the automatic scale; defaultScale skips every entry not above 0 and
     * expects the others in rising order.
     */
    final JComboBox scaleCombo = new JComboBox(new ScaleItem[] {new ScaleItem(-1, getString("QuoteCreator.scale.auto")),
        new ScaleItem(20, "1:20"), new ScaleItem(50, "1:50"), new ScaleItem(100, "1:100"), new ScaleItem(200, "1:200")});

    final JCheckBox saveBox = new JCheckBox(getString("QuoteCreator.save"));

    final JCheckBox pdfBox = new JCheckBox(getString("QuoteCreator.pdf"));

    public QuoteCreator(DaoController saver, Customer customer, BuildingProject project) {
        this.saver = saver;
        this.customer = customer;
        this.project = project;
        if (customer != null) {
            quote.customerId = customer.id;
            quote.representativeId = customer.representativeId;
        }
        if (project != null) {
            quote.projectId = project.id;
            quote.name = project.name;
        }
        // Only the price column (3) can be edited. Its class Double makes the table accept only
        // numbers there, and the quantity column keeps its BigDecimal.
        lines = new DefaultTableModel(new Object[] {getString("QuoteCreator.column.region"), getString("QuoteCreator.column.product"),
            getString("QuoteCreator.column.quantity"), getString("QuoteCreator.column.price")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return column == 3;
            }

            public Class getColumnClass(int column) {
                return column == 2 ? BigDecimal.class : column == 3 ? Double.class : String.class;
            }
        };
        table = new JTable(lines);
        // One row for each product of each region, in the order the products first appear among
        // the installed items.
        for (int i = 0; i < saver.floorRegions.size(); i++) {
            FloorRegion region = (FloorRegion) saver.floorRegions.get(i);
            Map areas = new LinkedHashMap();
            for (int j = 0; j < region.getInstalledItems().size(); j++) {
                InstalledItem item = (InstalledItem) region.getInstalledItems().get(j);
                Double area = (Double) areas.get(item.key);
                // The quantity counts the offcuts as well as the used area, since both are bought.
                areas.put(item.key, Double.valueOf((area == null ? 0 : area.doubleValue()) + item.getUsedArea() + item.getOffcutArea()));
            }
            // Going through the text of the double keeps its decimal digits before rounding up to
            // cents, so 12.341 becomes 12.35.
            for (Object key : areas.keySet())
                lines.addRow(new Object[] {region.getName(), key,
                    new BigDecimal(areas.get(key).toString()).setScale(2, RoundingMode.UP), Double.valueOf(0)});
        }
    }

    /** the text of <code>key</code> in the message file */
    public static String getString(String key) {
        return ApplicationConfig.getLocalizedString(key);
    }

    /** shows the creator; its button makes the quote with a {@link QuoteActionListener} */
    public void open() {
        new StandardDialog(saver.frame, true) {
            {
                setTitle(getString("QuoteCreator.title"));
            }

            public JComponent createContentPanel() {
                JPanel options = DaoController.form(new String[] {"QuoteCreator.label", "QuoteCreator.tax", "QuoteCreator.currency"},
                    new JComponent[] {labelField, taxField, currencyField});
                JPanel boxes = new JPanel(new FlowLayout(FlowLayout.LEFT));
                boxes.add(scaleBox);
                boxes.add(scaleCombo);
                boxes.add(saveBox);
                boxes.add(pdfBox);
                JButton create = new JButton(getString("QuoteCreator.create"));
                create.addActionListener(new QuoteActionListener(QuoteCreator.this));
                boxes.add(create);
                JPanel panel = new JPanel(new BorderLayout(4, 4));
                panel.add(options, BorderLayout.NORTH);
                panel.add(new JScrollPane(table));
                panel.add(boxes, BorderLayout.SOUTH);
                return panel;
            }

            public JButton createOkButton() {
                return new JButton(getString("CLOSE"));
            }

            public JButton createCancelButton() {
                return null;
            }
        }.open();
    }

    /** reads out the label and the lines with their prices and taxes */
    public Quote buildQuote() {
        if (table.isEditing()) // a price still being typed counts
            table.getCellEditor().stopCellEditing();
        label = labelField.getText();
        // Accepts a comma as decimal mark; "7,5" gives the rate 0.075. Empty or non-numeric text
        // throws NumberFormatException.
        BigDecimal rate = new BigDecimal(taxField.getText().trim().replace(',', '.')).movePointLeft(2);
        // The lines go into a new Quote; only the name is taken from the field quote.
        Quote configuration = new Quote();
        configuration.name = quote.name;
        for (int i = 0; i < lines.getRowCount(); i++) {
            LineItem item = new LineItem();
            item.itemKey = (String) lines.getValueAt(i, 1);
            item.name = lines.getValueAt(i, 0) + ": " + item.itemKey;
            item.quantity = (BigDecimal) lines.getValueAt(i, 2);
            item.unit = getString("Unit.qm");
            // The unit price is rounded half up to cents, so 19.995 becomes 20.00.
            item.unitPrice = new BigDecimal(lines.getValueAt(i, 3).toString()).setScale(2, RoundingMode.HALF_UP);
            item.currency = currencyField.getText().trim();
            // The rounded quantity times the rounded price, e.g. 12.35 × 20.00 = 247.0000, stored
            // as 247.00.
            item.lineTotal = item.quantity.multiply(item.unitPrice).setScale(2, RoundingMode.HALF_UP);
            // The rate is turned back into a percent without trailing zeros. A rate of 0.075 shows
            // as "7.5%"; toPlainString keeps 20 from showing as "2E+1".
            item.taxCode = getString("QuoteCreator.taxCode") + " " + rate.movePointRight(2).stripTrailingZeros().toPlainString() + "%";
            // Tax is taken for each line and rounded per line, e.g. 247.00 × 0.075 = 18.525, which
            // gives 18.53.
            item.tax = item.lineTotal.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            configuration.addLine(item);
        }
        return configuration;
    }

    /** the box of the region outlines in metres, null without any */
    static Rectangle2D planBounds(List floorRegions) {
        // Starts at the first point with zero size, because an empty box at 0, 0 would be
        // stretched to include the origin by add.
        Rectangle2D bounds = null;
        for (int i = 0; i < floorRegions.size(); i++) {
            List points = ((FloorRegion) floorRegions.get(i)).points;
            for (int j = 0; j < points.size(); j++) {
                Point point = (Point) points.get(j);
                if (bounds == null)
                    bounds = new Rectangle2D.Double(point.x, point.y, 0, 0);
                else
                    bounds.add(point);
            }
        }
        return bounds;
    }

    /**
     * The outlines of the floor regions at 1:scale, drawn into an image of the plan area
     * and a point more (for the line) with 4 pixels a point of the page; null without any outline.
     */
    static BufferedImage planImage(List floorRegions, int scale) {
        Rectangle2D bounds = planBounds(floorRegions);
        if (bounds == null)
            return null;
        // 4 pixels a point, 72 points an inch, 25.4 mm an inch, which is about 11.34 pixels a
        // millimetre.
        double pixels = 4 * 72 / 25.4; // a millimetre
        // 170 mm gives 1928 and 110 mm gives 1247 pixels. The 4 extra pixels leave room for half
        // the line width on each side.
        BufferedImage image = new BufferedImage((int) Math.round(PLAN_WIDTH * pixels) + 4, (int) Math.round(PLAN_HEIGHT * pixels) + 4,
            BufferedImage.TYPE_INT_ARGB); // transparent, so the report keeps it as PNG
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(Color.BLACK);
        graphics.setStroke(new BasicStroke(4)); // a line of one point
        graphics.translate(2, 2); // the whole line inside the image
        // One metre is 1000 mm; at 1:50 that is 20 mm on the page, or about 226.8 pixels.
        double factor = 1000.0 / scale * pixels; // metres to pixels
        for (int i = 0; i < floorRegions.size(); i++) {
            List points = ((FloorRegion) floorRegions.get(i)).points;
            Path2D outline = new Path2D.Double();
            for (int j = 0; j < points.size(); j++) {
                Point point = (Point) points.get(j);
                // The plan starts at the top left of the image. At a scale too small for the plan,
                // the parts beyond the image are cut off.
                double x = (point.x - bounds.getMinX()) * factor, y = (point.y - bounds.getMinY()) * factor;
                if (j == 0)
                    outline.moveTo(x, y);
                else
                    outline.lineTo(x, y);
            }
            // Joins the last point to the first.
            outline.closePath();
            graphics.draw(outline);
        }
        graphics.dispose();
        return image;
    }

    /** the smallest scale of the list at which the plan fits the PDF page */
    static int defaultScale(QuoteCreator creator) {
        Rectangle2D bounds = planBounds(creator.saver.floorRegions);
        // The scale at which the larger side just fits. A 12 × 5 m plan needs 12000 / 170 ≈ 70.6,
        // so 1:100 is chosen. Without outlines it needs 0, which gives the first entry.
        double needed = bounds == null ? 0 : Math.max(bounds.getWidth() * 1000 / PLAN_WIDTH, bounds.getHeight() * 1000 / PLAN_HEIGHT);
        int scale = 0;
        for (int i = 0; i < creator.scaleCombo.getItemCount(); i++) {
            int item = ((ScaleItem) creator.scaleCombo.getItemAt(i)).scale;
            // The assignment keeps the last positive entry seen, which is the largest when the
            // entries rise.
            if (item > 0 && (scale = item) >= needed)
                return scale;
        }
        // If no entry fits, the scale is the needed one rounded up. A 50 m wide plan gives 50000 /
        // 170 ≈ 294.1, so 1:295.
        return Math.max(scale, (int) Math.ceil(needed));
    }
}
