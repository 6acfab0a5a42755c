package esign;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A standard dialog whose content shows a preview, made when the dialog opens.
 */
public abstract class BaseDialog extends StandardDialog
{
    public BaseDialog(JFrame frame, boolean modal)
    {
        super(frame, modal);
    }

    public abstract JComponent createContentPane();

    /** fills the preview; called when the dialog has its size, before it shows */
    public abstract void refreshPreview();

    public final JComponent createContentPanel()
    {
        return createContentPane();
    }

    public void open()
    {
        layoutDialog();
        refreshPreview();
        // the preview is scaled to the space left beside the dialog: fit the dialog around it
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
