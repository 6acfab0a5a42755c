/*
 * start runs the task on a worker thread with the inner Monitor, then shows the modal dialog,
 * which blocks the caller. When runBatch returns or throws, the worker posts hiding and disposal
 * to the event thread. Each Monitor update copies the progress state and posts the label and bar
 * changes to the event thread. Cancel only sets the monitor's flag, so the task must check
 * isCanceled itself.
 */
package esign;

import com.belretra.generic_client.B3DClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A modal dialog that runs a {@link ProgressTask} in its own thread and shows
 * its progress; the cancel button (if the dialog is cancelable) asks the task to stop.
 * It closes when the task ends.
 */
public class ProgressDialog extends JDialog
{
    public JLabel taskLabel = new JLabel(" ");
    public JLabel infoLabel = new JLabel(" ");
    /**
     * Per-mille range. Monitor.show scales the work done to 0..1000.
     */
    public JProgressBar progressBar = new JProgressBar(0, 1000);
    public JButton cancelButton;
    /**
     * The single monitor passed to the task, and the one that the cancel button writes into.
     */
    public final SimpleProgressMonitor monitor = new Monitor();

    public ProgressDialog(Frame owner)
    {
        super(owner, B3DClient.getString("ProgressDialog.title"), true);
        // The window cannot be closed by the user, so it goes away only when the task ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        cancelButton = new JButton(B3DClient.getString("CANCEL"));
        // Hidden until setCancelable(true) is called.
        cancelButton.setVisible(false);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Disabling the button makes repeated clicks do nothing more.
                monitor.setCanceled(true);
                cancelButton.setEnabled(false);
            }
        });
        JPanel center = new JPanel(new BorderLayout(4, 4));
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        center.add(taskLabel, BorderLayout.NORTH);
        center.add(progressBar, BorderLayout.CENTER);
        center.add(infoLabel, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Set before pack, so pack sizes the dialog around this area.
        center.setPreferredSize(new Dimension(400, 80));
        pack();
        setLocationRelativeTo(owner);
    }

    public void setCancelable(boolean cancelable)
    {
        cancelButton.setVisible(cancelable);
    }

    /** runs the task and shows the dialog until the task has ended */
    public void start(final ProgressTask task)
    {
        // The task runs off the event thread so the modal dialog can paint and receive cancel
        // clicks.
        Thread worker = new Thread("ProgressDialog") {
            public void run()
            {
                try
                {
                    task.runBatch(monitor);
                }
                finally
                {
                    // Posted because Swing components are changed on the event thread. It sits in
                    // finally so the dialog also closes when the task throws.
                    EventQueue.invokeLater(new Runnable() {
                        public void run()
                        {
                            setVisible(false);
                            dispose();
                        }
                    });
                }
            }
        };
        // Started before the blocking setVisible(true). When start is called on the event thread,
        // the posted hide can run only once the modal loop pumps events, so it cannot come before
        // the dialog is shown.
        worker.start();
        setVisible(true);
    }

    /** the monitor that the task reports to: it shows the progress in the dialog */
    private final class Monitor extends SimpleProgressMonitor
    {
        /**
         * Each override first updates the inherited state and then refreshes the display.
         */
        public void beginTask(String name, int totalWork)
        {
            super.beginTask(name, totalWork);
            show();
        }

        public void internalWorked(double work)
        {
            super.internalWorked(work);
            show();
        }

        public void setTaskName(String name)
        {
            super.setTaskName(name);
            show();
        }

        public void setLabel(String label)
        {
            super.setLabel(label);
            show();
        }

        private void show()
        {
            // Snapshot taken on the worker thread, because the runnable runs later and the fields
            // may change in between.
            final String task = taskName;
            final String info = label;
            // Example: worked 25 of totalWork 200 gives 125. Overshooting work is capped at 1000,
            // and a totalWork of 0 or less skips the division.
            final int value = totalWork > 0 ? (int) Math.min(1000, worked * 1000 / totalWork) : 0;
            final boolean indeterminate = totalWork <= 0;
            EventQueue.invokeLater(new Runnable() {
                public void run()
                {
                    // An empty text becomes a space, matching the initial labels.
                    taskLabel.setText(task.length() == 0 ? " " : task);
                    infoLabel.setText(info.length() == 0 ? " " : info);
                    progressBar.setIndeterminate(indeterminate);
                    progressBar.setValue(value);
                }
            });
        }
    }
}
