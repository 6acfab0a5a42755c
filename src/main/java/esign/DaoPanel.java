package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventListModel;
import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the records of one kind of the quote database in a list (1 customers, 2 sales
 * representatives, 3 building projects of the current customer), with buttons to add
 * and edit them, and the quotes of the selected record in a table; a double click opens
 * a quote.
 */
public final class DaoPanel extends JPanel {

    private final DaoController controller;

    private final int daoType;

    private final JList selector;

    private final EventList quotes = new BasicEventList();

    private final NewItemAction newAction;

    private final EditSelectedAction editAction;

    public DaoPanel(DaoController controller, int daoType) {
        super(new BorderLayout(4, 4));
        this.controller = controller;
        this.daoType = daoType;
        // The list model wraps the controller's shared event list, so changes to the records show
        // at once in every panel of that kind.
        selector = new JList(new EventListModel(controller.getRecords(daoType)));
        selector.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selector.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the events sent while the selection is still moving.
                if (e.getValueIsAdjusting())
                    return;
                // Only the customer list changes the current customer, which reloads the projects.
                if (DaoPanel.this.daoType == 1)
                    DaoPanel.this.controller.setCustomer((Customer) selector.getSelectedValue());
                refreshSelection();
                updateButtons();
            }
        });
        // When the records change, e.g. on refresh, the quotes and buttons are taken again from
        // the selection.
        selector.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                contentsChanged(e);
            }

            public void intervalRemoved(ListDataEvent e) {
                contentsChanged(e);
            }

            public void contentsChanged(ListDataEvent e) {
                refreshSelection();
                updateButtons();
            }
        });
        JTable table = new JTable(new EventTableModel(quotes, new TableFormat() {
            public int getColumnCount() {
                return 3;
            }

            public String getColumnName(int column) {
                return QuoteCreator.getString(column == 0 ? "DaoPanel.column.name"
                    : column == 1 ? "DaoPanel.column.label" : "QuoteCreator.scale");
            }

            public Object getColumnValue(Object record, int column) {
                Quote quote = (Quote) record;
                // Scale 0 shows an empty cell, and scale 100 shows "1:100".
                return column == 0 ? quote.name : column == 1 ? quote.label : quote.scale > 0 ? "1:" + quote.scale : "";
            }
        }));
        table.addMouseListener(new TableDoubleClickListener(this, table));
        // The tooltip key ends with the kind, e.g. "DaoPanel.new.tooltip3".
        newAction = new NewItemAction(this, QuoteCreator.getString("DaoPanel.new"), null,
            QuoteCreator.getString("DaoPanel.new.tooltip" + daoType));
        editAction = new EditSelectedAction(this, QuoteCreator.getString("DaoPanel.edit"), null,
            QuoteCreator.getString("DaoPanel.edit.tooltip" + daoType));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JButton(newAction));
        buttons.add(new JButton(editAction));
        JPanel records = new JPanel(new BorderLayout());
        records.add(new JScrollPane(selector));
        records.add(buttons, BorderLayout.SOUTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, records, new JScrollPane(table));
        split.setResizeWeight(0.5); // the records as high as the quotes
        add(split);
        // Needs both actions, so it comes after they are made.
        updateButtons();
        // Registered last, so setCustomer only ever updates a complete panel.
        controller.panels.add(this);
    }

    public int getDaoType() {
        return daoType;
    }

    public DaoController getController() {
        return controller;
    }

    /** the controller that stores customers */
    public DaoController getCustomerController() {
        return controller;
    }

    /** the controller that stores building projects */
    public DaoController getProjectController() {
        return controller;
    }

    /** the controller that stores sales representatives */
    public DaoController getRepresentativeController() {
        return controller;
    }

    public Frame getDialogOwner() {
        return controller.frame;
    }

    /** the list of the records */
    public JList getSelector() {
        return selector;
    }

    /** reads the quotes of the selected record */
    public void refreshSelection() {
        Object record = selector.getSelectedValue();
        // Cleared first, so with no selection the table is empty.
        quotes.clear();
        if (record != null)
            quotes.addAll(controller.getQuotes(daoType, record));
    }

    /** a project needs a current customer; editing needs a selected record */
    public void updateButtons() {
        // Projects can be added only with a current customer; the other kinds always can.
        newAction.setEnabled(daoType != 3 || controller.getCustomer() != null);
        editAction.setEnabled(selector.getSelectedValue() != null);
    }
}
