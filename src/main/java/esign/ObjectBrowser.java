package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Musterbrowser der Galerie: die Tabelle der Verlegemuster mit gemalter Vorschau je Zeile
 * und die Zellen des gewählten Musters als Baum. Der Knopf (oder Enter in der Tabelle)
 * übernimmt das gewählte Muster für die aktuellen Artikel; danach meldet der Browser die
 * Eigenschaft "currentItems".
 */
public final class ObjectBrowser extends JPanel {
    /** Höhe einer Zeile in Tabelle und Vorschau. */
    static final int ROW_HEIGHT = 40;

    /** Breite der Vorschau. */
    static final int PREVIEW_WIDTH = 80;

    /** Pixel je Stücklänge in der Vorschau. */
    static final double SCALE = 24.0;

    /** Die Muster der Tabelle (Zeilen des Modells). */
    public ParentItemSet[] patterns = {};

    /** Die aktuellen Artikel mit ihrem Muster. */
    public InstallableItemList currentItems = new InstallableItemList();

    /** Tabellenmodell der Muster. */
    public final PatternTableModel tableModel = new PatternTableModel();

    /** Tabelle der Muster. */
    public final ViewportTrackingTable table;

    /** Auswahl der Tabelle, nach ihr malt die Vorschau. */
    public final ListSelectionModel rowModel;

    /** Malt die Vorschau der Zeilen. */
    public final RowRenderer rowRenderer = new RowRenderer();

    /** Vorschau neben der Tabelle. */
    public final PaintingPanel paintingPanel;

    /** Übernimmt das gewählte Muster. */
    public final JButton actionButton;

    /** Steuerung: Detailansicht und Übernahme. */
    public final Controller controller = new Controller();

    /**
     * Konstruktor.
     * @param library Musterbibliothek
     */
    public ObjectBrowser(final PatternLibrary library) {
        super(new BorderLayout());
        table = new ViewportTrackingTable(tableModel, null);
        // With the sorter, view rows differ from model rows; every index into patterns must be
        // converted first.
        table.setAutoCreateRowSorter(true);
        table.setRowHeight(ROW_HEIGHT);
        // A single selection lets getSelectedPattern read exactly one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rowModel = table.getSelectionModel();
        rowModel.addListSelectionListener(new SelectionListener(this));
        // This replaces the table's own Enter binding, so Enter applies the pattern instead of
        // moving to the next row.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "apply");
        table.getActionMap().put("apply", new ClickAction(this));

        paintingPanel = new PaintingPanel(this);
        paintingPanel.setBackground(table.getBackground());
        paintingPanel.addMouseListener(new RowClickListener(this));
        // Sorting reorders the view rows, so the preview must repaint to follow.
        table.getRowSorter().addRowSorterListener(e -> paintingPanel.repaint());

        JScrollPane tableScroll = new JScrollPane(table);
        // As row header the preview scrolls with the table; its rows line up only while both use
        // ROW_HEIGHT.
        tableScroll.setRowHeaderView(paintingPanel);

        actionButton = new JButton(ApplicationConfig.getLocalizedString("ObjectBrowser.apply"));
        actionButton.addActionListener(controller);

        JPanel detail = new JPanel(new BorderLayout());
        detail.add(controller.detailView, BorderLayout.CENTER);
        detail.add(actionButton, BorderLayout.SOUTH);

        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScroll, detail), BorderLayout.CENTER);
        // This must run last, because it needs table, paintingPanel and controller.
        setLibrary(library);
    }

    /**
     * Füllt die Tabelle mit den Mustern der Bibliothek (beim Start und nach dem Import eines Moduls).
     * @param library Musterbibliothek
     */
    public final void setLibrary(final PatternLibrary library) {
        String[] keys = library.getKeys();
        patterns = new ParentItemSet[keys.length];
        for (int i = 0; i < keys.length; i++) {
            patterns[i] = library.findPattern(keys[i]);
        }
        tableModel.fireTableDataChanged();
        // One preview row per pattern: 12 patterns give 80 x 480 pixels.
        paintingPanel.setPreferredSize(new Dimension(PREVIEW_WIDTH, ROW_HEIGHT * patterns.length));
        paintingPanel.revalidate();
        // Reselects the pattern of the current items in the new rows.
        refresh();
    }

    /**
     * @return die aktuellen Artikel mit ihrem Muster
     */
    public final InstallableItemList getCurrentItems() {
        return currentItems;
    }

    /**
     * Setzt die aktuellen Artikel, zeigt ihr Muster und meldet "currentItems".
     * @param items Artikel mit Muster
     */
    public final void setCurrentItems(final InstallableItemList items) {
        currentItems = items;
        // Assign first, because refresh reads currentItems.
        refresh();
        // A null old value makes the event fire even when the same list is passed again, as the
        // controller does.
        firePropertyChange("currentItems", null, items);
    }

    /**
     * Wählt das Muster der aktuellen Artikel in der Tabelle und zeigt es neu.
     */
    public final void refresh() {
        // Without a parent, or with no matching key, the previous selection stays. Of several rows
        // with the same key, the last one stays selected.
        if (currentItems.parent != null) {
            for (int row = 0; row < patterns.length; row++) {
                if (patterns[row].key.equals(currentItems.parent.key)) {
                    int view = tableModel.convertRow(row);
                    table.setRowSelectionInterval(view, view);
                }
            }
        }
        controller.detailView.refresh();
    }

    /**
     * @return das in der Tabelle gewählte Muster oder null
     */
    final ParentItemSet getSelectedPattern() {
        int view = table.getSelectedRow();
        // The selected row is a view index and is mapped to the model before indexing patterns.
        return view < 0 ? null : patterns[table.convertRowIndexToModel(view)];
    }

    /**
     * Tabelle der Muster: Schlüssel, Zahl der Zellen, Verlegeart.
     */
    public final class PatternTableModel extends AbstractTableModel {
        public int getRowCount() {
            return patterns.length;
        }

        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(final int column) {
            // The column titles use the keys ObjectBrowser.column0 to column2.
            return ApplicationConfig.getLocalizedString("ObjectBrowser.column" + column);
        }

        @Override
        public Class getColumnClass(final int column) {
            // Integer lets the sorter order counts numerically, so 2 comes before 10.
            return column == 1 ? Integer.class : String.class;
        }

        public Object getValueAt(final int row, final int column) {
            ParentItemSet pattern = patterns[row];
            if (column == 0) {
                return pattern.key;
            }
            return column == 1 ? Integer.valueOf(pattern.getCount()) : pattern.layoutType;
        }

        /**
         * @param row Zeile des Modells
         * @return Zeile der (sortierten) Tabelle
         */
        public int convertRow(final int row) {
            return table.convertRowIndexToView(row);
        }
    }

    /**
     * Malt je Tabellenzeile eine Vorschau des Musters, die gewählte hinterlegt.
     */
    public final class RowRenderer {
        /**
         * @param selection Auswahl der Tabelle
         * @param g Grafik der Vorschau
         */
        public void paint(final ListSelectionModel selection, final Graphics g) {
            // Rows are painted in view order so the preview matches the sorted table. Each row
            // gets a clipped band: view row 3 covers y 120 to 160.
            for (int view = 0; view < table.getRowCount(); view++) {
                Graphics2D g2 = (Graphics2D) g.create(0, view * ROW_HEIGHT, PREVIEW_WIDTH, ROW_HEIGHT);
                g2.setColor(selection.isSelectedIndex(view) ? table.getSelectionBackground() : table.getBackground());
                g2.fillRect(0, 0, PREVIEW_WIDTH, ROW_HEIGHT);
                g2.setColor(Color.darkGray);
                // Patterns are painted around the middle of the row, at 40, 20.
                g2.translate(PREVIEW_WIDTH / 2, ROW_HEIGHT / 2);
                paintPattern(patterns[table.convertRowIndexToModel(view)], g2);
                // Only the derived graphics is disposed; g stays with the caller.
                g2.dispose();
            }
        }

        /**
         * Malt einige Stücke (Länge 1, Breite 0.25) jeder Zelle um den Ursprung.
         */
        private void paintPattern(final ParentItemSet pattern, final Graphics2D g) {
            for (int i = 0; i < pattern.getCount(); i++) {
                PatternCell cell = pattern.getCell(i);
                // The cell is fitted to pieces 1 long and 0.25 wide, the size of the drawn
                // rectangle.
                cell.fit(1.0, 0.25);
                // -1 is drawn as 3. The loop covers -3 to 2, so a cell shows 6 x 6 pieces.
                int columns = cell.columns == -1 ? 3 : cell.columns;
                int rows = cell.rows == -1 ? 3 : cell.rows;
                for (int c = -columns; c < columns; c++) {
                    for (int r = -rows; r < rows; r++) {
                        AffineTransform at = new AffineTransform();
                        // Positions are in piece lengths times SCALE: with offset 0, c = 1 and
                        // columnStep (1, 0), x is 24 pixels.
                        at.translate(SCALE * (cell.offset.x + c * cell.columnStep.x + r * cell.rowStep.x),
                                SCALE * (cell.offset.y + c * cell.columnStep.y + r * cell.rowStep.y));
                        // The rotation follows the translation, so each piece turns about its own
                        // corner.
                        at.rotate(cell.angle);
                        // Each piece is 24 x 6 pixels.
                        g.draw(at.createTransformedShape(new Rectangle2D.Double(0, 0, SCALE, SCALE * 0.25)));
                    }
                }
            }
        }

        /**
         * @return Zeile des Modells unter dem Punkt der Vorschau, sonst -1
         */
        public int rowAt(final int x, final int y) {
            int view = y / ROW_HEIGHT;
            // The y < 0 check is needed because integer division maps y = -10 to row 0. For
            // example y = 85 gives view row 2.
            if (x < 0 || y < 0 || view >= table.getRowCount()) {
                return -1;
            }
            return table.convertRowIndexToModel(view);
        }
    }

    /**
     * Zeigt die Zellen des gewählten Musters als Baum: eine Zelle ohne eigenen Artikel
     * hängt unter der Zelle, deren Artikel sie übernimmt.
     */
    public final class DetailView extends JPanel {
        private final JScrollPane scroll = new JScrollPane();
        private final JLabel summary = new JLabel(" ");

        DetailView() {
            super(new BorderLayout());
            add(scroll, BorderLayout.CENTER);
            add(summary, BorderLayout.NORTH);
        }

        /**
         * Baut den Baum des gewählten Musters neu.
         */
        public void refresh() {
            // The preview repaints so that its highlight follows the selection.
            paintingPanel.repaint();
            ParentItemSet pattern = getSelectedPattern();
            if (pattern == null) {
                scroll.setViewportView(null);
                summary.setText(" ");
                return;
            }
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(pattern.key);
            DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[pattern.getCount()];
            // Article keys are shown only when the selected pattern is the current one. Cells
            // beyond the item count show "-".
            boolean current = currentItems.parent != null && pattern.key.equals(currentItems.parent.key);
            for (int i = 0; i < nodes.length; i++) {
                Object item = current && i < currentItems.getItemCount() ? currentItems.getItem(i) : null;
                nodes[i] = new DefaultMutableTreeNode(MessageFormat.format(
                        ApplicationConfig.getLocalizedString("ObjectBrowser.cell"), Integer.valueOf(i),
                        Long.valueOf(Math.round(Math.toDegrees(pattern.getCell(i).angle))),
                        item == null ? "-" : ((com.belretra.parquet.pattern.InstallableItem) item).getKey()));
            }
            for (int i = 0; i < nodes.length; i++) {
                // A parent index out of range, or pointing to the cell itself, hangs the cell
                // under the root. A two-cell loop, such as 0 to 1 and 1 to 0, makes add throw
                // IllegalArgumentException.
                int parent = pattern.getParentIndex(i);
                (parent >= 0 && parent < nodes.length && parent != i ? nodes[parent] : root).add(nodes[i]);
            }
            DefaultTreeModel model = new DefaultTreeModel(root);
            scroll.setViewportView(new ExpandedTree(model));

            // Zellen mit eigenem Artikel zählen
            int cells = 0;
            int own = 0;
            // Every non-root node counts as a cell. Only nodes directly under the root count as
            // having their own article.
            for (Enumeration e = new TreeNodeEnumeration(model, root); e.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node != root) {
                    cells++;
                    if (node.getParent() == root) {
                        own++;
                    }
                }
            }
            summary.setText(MessageFormat.format(ApplicationConfig.getLocalizedString("ObjectBrowser.summary"),
                    Integer.valueOf(cells), Integer.valueOf(own)));
        }
    }

    /**
     * Steuert die Detailansicht und übernimmt das gewählte Muster für die aktuellen Artikel.
     */
    public final class Controller implements ActionListener {
        /** Detailansicht des gewählten Musters. */
        public final DetailView detailView = new DetailView();

        public void actionPerformed(final ActionEvent e) {
            ParentItemSet pattern = getSelectedPattern();
            // Without a selected row the button does nothing.
            if (pattern != null) {
                // The current items get a separate ParentItemSet, not the library's object in
                // patterns.
                ParentItemSet copy = new ParentItemSet();
                pattern.copyTo(copy);
                currentItems.setParent(copy);
                // Passing the same list again still refreshes the view and fires "currentItems".
                setCurrentItems(currentItems);
            }
        }
    }
}
