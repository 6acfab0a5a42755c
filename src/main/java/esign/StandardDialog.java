package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog with a content panel and OK and Cancel buttons below it.
 * Subclasses give the content; {@link #open()} shows the dialog, and
 * {@link #hasBeenCanceled()} tells afterwards how it was left.
 */
public abstract class StandardDialog extends JDialog
{
    private boolean canceled = true;

    public StandardDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                canceled = true;
                close();
            }
        });
    }

    public abstract JComponent createContentPanel();

    public JButton createOkButton()
    {
        return new JButton(getString("OK"));
    }

    /** the cancel button, or null for a dialog without one */
    public JButton createCancelButton()
    {
        return new JButton(getString("CANCEL"));
    }

    /** the size the dialog opens with */
    public Dimension getPreferredDialogSize()
    {
        return getPreferredSize();
    }

    public static String getString(String key)
    {
        return ApplicationConfig.getLocalizedString(key);
    }

    /** builds the dialog, sizes and places it */
    protected final void layoutDialog()
    {
        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        root.add(createContentPanel(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = createOkButton();
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                canceled = false;
                close();
            }
        });
        buttons.add(ok);
        getRootPane().setDefaultButton(ok);
        JButton cancel = createCancelButton();
        if (cancel != null)
        {
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    canceled = true;
                    close();
                }
            });
            buttons.add(cancel);
        }
        root.add(buttons, BorderLayout.SOUTH);
        setContentPane(root);
        pack();
        setSize(getPreferredDialogSize());
        setLocationRelativeTo(getOwner());
    }

    /** shows the dialog; a modal one returns when it is closed */
    public void open()
    {
        layoutDialog();
        setVisible(true);
    }

    public void close()
    {
        setVisible(false);
        dispose();
    }

    public final boolean hasBeenCanceled()
    {
        return canceled;
    }
}
