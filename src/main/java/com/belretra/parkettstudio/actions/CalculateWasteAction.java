/*
 * Builds a per-region wastage report for the current floor plan and shows it in a sortable table
 * dialog. Each floor region from the client becomes one WasteRow holding its name, perimeter and
 * areas. The rows go into a Glazed Lists event list wrapped in a SortedList, and an anonymous
 * AdvancedTableFormat maps each row to five columns. The JTable gets per-column renderers that add
 * units or percent formatting, and it is shown in a StandardDialog whose button closes it. When
 * there are no regions, a message is shown instead and no table is built.
 */
package com.belretra.parkettstudio.actions;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.belretra.eroom.FloorRegion;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.ColoredCellRenderer;
import esign.StandardDialog;
import esign.InstalledItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CalculateWasteAction extends BaseAction {
    /**
     * One table row per floor region. Values are plain doubles and are boxed to Double when the
     * table format reads them.
     */
    private static class WasteRow {
        public String regionName;
        public double perimeter;
        public double installableArea;
        public double installedArea;
        public double parquetArea;
        public double wastagePercent;
    }

    public CalculateWasteAction() {
        super("BlendAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        List regions;
        // With no floor regions there is nothing to report, so a localized message is shown and
        // the method returns early.
        if ((regions = b3dClient.getFloorRegions()).isEmpty()) {
            JOptionPane.showMessageDialog(b3dClient.frame,
                    B3DClient.getString("ParkettstudioClient.blend.canceled.message"),
                    B3DClient.getString("MESSAGE"), JOptionPane.PLAIN_MESSAGE);
            return;
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        String squareMeterUnit = B3DClient.getString("Unit.qm");
        String meterUnit = B3DClient.getString("WastageDialog.unit.meter");
        BasicEventList eventList = new BasicEventList();
        for (final FloorRegion region : (List<FloorRegion>) regions) {
            final WasteRow wasteRow = new WasteRow();
            wasteRow.regionName = region.getName();
            wasteRow.perimeter = region.getAdmeasurement();
            wasteRow.parquetArea = region.getAreaOfParquet();
            // The absolute value keeps the divisor positive even if getArea returns a negative
            // value.
            wasteRow.installableArea = Math.abs(region.getArea());
            // Installed area is the sum of each item's used area plus its offcut area, so offcuts
            // count as consumed material.
            for (final InstalledItem item : (List<InstalledItem>) region.getInstalledItems()) {
                wasteRow.installedArea += item.getUsedArea();
                wasteRow.installedArea += item.getOffcutArea();
            }
            // The ratio of installed to installable area minus one: 22 m² installed over 20 m²
            // installable gives 1.1 - 1 = 0.10, shown later as 10%.
            wasteRow.wastagePercent = (wasteRow.installedArea / wasteRow.installableArea) - 1.0d;
            // If less was installed than the installable area (for example 18 over 20 gives
            // -0.10), the row is clamped to zero wastage.
            if (wasteRow.wastagePercent < 0.0d) {
                wasteRow.wastagePercent = 0.0d;
            }
            eventList.add(wasteRow);
        }
        // A null comparator leaves the rows in region order until a column header sets a sort.
        SortedList sortedList = new SortedList(eventList, null);
        EventTableModel eventTableModel = new EventTableModel(sortedList, new AdvancedTableFormat() {
            // Indexes 0 to 4 must match getColumnCount and getColumnName. Any other index yields
            // null.
            private Object columnValue(WasteRow wasteRow, int n) {
                Object o = null;
                switch (n) {
                    case 0:
                        o = wasteRow.regionName;
                        break;
                    case 1:
                        o = wasteRow.perimeter;
                        break;
                    case 2:
                        o = wasteRow.installableArea;
                        break;
                    case 3:
                        o = wasteRow.installedArea;
                        break;
                    case 4:
                        o = wasteRow.wastagePercent;
                        break;
                }
                return o;
            }

            public final int getColumnCount() {
                return 5;
            }

            public final String getColumnName(int n) {
                String s = null;
                switch (n) {
                    case 0:
                        s = B3DClient.getString("WastageDialog.region");
                        break;
                    case 1:
                        s = B3DClient.getString("WastageDialog.perimeter");
                        break;
                    case 2:
                        s = B3DClient.getString("WastageDialog.installableArea");
                        break;
                    case 3:
                        s = B3DClient.getString("WastageDialog.installedArea");
                        break;
                    case 4:
                        s = B3DClient.getString("WastageDialog.wastagePercent");
                        break;
                }
                return s;
            }

            // Column 0 is a String and the other four are Double, matching the values columnValue
            // returns.
            public final Class getColumnClass(int n) {
                Class clazz;
                switch (n) {
                    case 0:
                        clazz = String.class;
                        break;
                    default:
                        clazz = Double.class;
                        break;
                }
                return clazz;
            }

            // One comparable comparator serves every column, since both String and Double are
            // Comparable.
            public final Comparator getColumnComparator(int n) {
                return GlazedLists.comparableComparator();
            }

            public final Object getColumnValue(Object o, int n) {
                return this.columnValue((WasteRow) o, n);
            }
        });
        // Returning true when the viewport is taller than the rows stretches the table to fill it.
        // Otherwise the table keeps its own height and the scroll pane can scroll.
        JTable table = new JTable(eventTableModel) {
            @Override
            public final boolean getScrollableTracksViewportHeight() {
                Component parent = this.getParent();
                if (parent instanceof JViewport) {
                    return parent.getHeight() > this.getPreferredSize().height;
                }
                return false;
            }
        };
        table.setShowGrid(false);
        // SINGLE_COLUMN lets a header click sort the SortedList by one column at a time.
        new TableComparatorChooser(table, sortedList,
                TableComparatorChooser.SINGLE_COLUMN);
        // This one color is passed to the ColoredCellRenderer of every column.
        Color c = new Color(221, 238, 255);
        TableColumnModel columnModel;
        (columnModel = table.getColumnModel()).getColumn(0)
                .setCellRenderer(new ColoredCellRenderer(c, null, new DefaultTableCellRenderer()));
        final DefaultTableCellRenderer perimeterRenderer;
        (perimeterRenderer = new DefaultTableCellRenderer() {
            @Override
            public final void setValue(Object o) {
                // Formats with the default locale and appends the localized meter unit, e.g. 12.5
                // becomes "12.5" plus a space and that unit.
                super.setValue(numberFormat.format(o) + " " + meterUnit);
            }
        }).setHorizontalAlignment(SwingConstants.RIGHT);
        columnModel.getColumn(1).setCellRenderer(new ColoredCellRenderer(c, null, perimeterRenderer));
        final DefaultTableCellRenderer areaRenderer;
        (areaRenderer = new DefaultTableCellRenderer() {
            @Override
            public final void setValue(Object o) {
                super.setValue(numberFormat.format(o) + " " + squareMeterUnit);
            }
        }).setHorizontalAlignment(SwingConstants.RIGHT);
        columnModel.getColumn(2).setCellRenderer(new ColoredCellRenderer(c, null, areaRenderer));
        // Installed area reuses the exact renderer instance of installable area, so both show
        // square-meter values the same way.
        columnModel.getColumn(3).setCellRenderer(columnModel.getColumn(2).getCellRenderer());
        final DefaultTableCellRenderer percentRenderer;
        (percentRenderer = new DefaultTableCellRenderer() {
            @Override
            public final void setValue(Object o) {
                // The percent format multiplies by 100, so a ratio of 0.10 is rendered as 10% in
                // the default locale.
                super.setValue(percentFormat.format(o));
            }
        }).setHorizontalAlignment(SwingConstants.RIGHT);
        columnModel.getColumn(4).setCellRenderer(new ColoredCellRenderer(c, null, percentRenderer));
        // The instance initializer stores the prepared table before the content panel is built
        // from it.
        new StandardDialog(b3dClient.frame, true) {
            public JTable wasteTable;

            {
                this.wasteTable = table;
                this.setTitle(getString("WastageDialog.title"));
            }

            @Override
            public final Dimension getPreferredDialogSize() {
                Dimension size;
                (size = super.getPreferredDialogSize()).height = 200;
                return size;
            }

            @Override
            public final JComponent createContentPanel() {
                final JPanel panel = new JPanel(new BorderLayout());
                panel.add(new JScrollPane(this.wasteTable));
                return panel;
            }

            @Override
            public final JButton createOkButton() {
                return new JButton(getString("CLOSE"));
            }

            @Override
            public final JButton createCancelButton() {
                // Returns null in place of a cancel button, leaving the close button as the
                // dialog's only button.
                return null;
            }
        }.open();
    }
}
