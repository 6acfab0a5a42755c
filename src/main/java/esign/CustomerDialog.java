package esign;

import com.belretra.parkettstudio.ParkettstudioClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The customers of the quote database with their building projects and quotes, and the
 * sales representatives. A quote for the selected project is made from the floor regions
 * of the open project.
 */
public final class CustomerDialog extends StandardDialog {

    private final DaoController controller;

    private final DaoPanel customerPanel;

    private final DaoPanel projectPanel;

    private final DaoPanel representativePanel;

    public CustomerDialog(JFrame frame, DatabaseManager databaseManager, ParkettstudioClient client) {
        // Modal over the main window.
        super(frame, true);
        setTitle(getString("CustomerDialog.title"));
        // One controller is shared by the three panels; quotes are made from the client's floor
        // regions.
        controller = new DaoController(this, frame, databaseManager, client.getFloorRegions());
        // 1, 3 and 2 are the record kinds of DaoController.getRecords; each panel registers itself
        // with the controller.
        customerPanel = new DaoPanel(controller, 1);
        projectPanel = new DaoPanel(controller, 3);
        representativePanel = new DaoPanel(controller, 2);
    }

    public JComponent createContentPanel() {
        // Customers stay visible on the left, and the projects of the current customer and the
        // representatives share the tabs on the right.
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(getString("CustomerDialog.projects"), projectPanel);
        tabs.addTab(getString("CustomerDialog.representatives"), representativePanel);
        JButton delete = new JButton(getString("CustomerDialog.delete"));
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Deletes the controller's current customer, whichever tab is shown, and only
                // after a yes; without a current customer nothing happens.
                Customer customer = controller.getCustomer();
                if (customer != null && JOptionPane.showConfirmDialog(CustomerDialog.this,
                        getString("CustomerDialog.delete.confirm") + " " + customer, getString("MESSAGE"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    controller.delete(customer);
            }
        });
        JButton quote = new JButton(getString("CustomerDialog.quote"));
        quote.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The quote is for the current customer and the project selected in the projects
                // tab.
                new QuoteCreator(controller, controller.getCustomer(), (BuildingProject) projectPanel.getSelector().getSelectedValue()).open();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(delete);
        buttons.add(quote);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, customerPanel, tabs));
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    public Dimension getPreferredDialogSize() {
        return new Dimension(800, 500);
    }

    public JButton createOkButton() {
        return new JButton(getString("CLOSE"));
    }

    public JButton createCancelButton() {
        return null;
    }

    /** reads the records and shows the dialog */
    public void open() {
        // Records are read before showing, so each opening shows the database as it is now;
        // refresh keeps the current customer if it still exists.
        controller.refresh();
        super.open();
    }
}
