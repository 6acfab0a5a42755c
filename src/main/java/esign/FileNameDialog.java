package esign;

import com.belretra.generic_client.B3DClient;

import javax.swing.JOptionPane;

/** asks for the name of a file of a list (without folder and extension) */
public final class FileNameDialog
{
    /**
     * Asks until the user gives a name that is not empty or cancels.
     * @param actionKey the key of the asking action, whose name titles the dialog
     * @return the name, or null if the user canceled
     */
    public static String askFileName(B3DClient client, String actionKey)
    {
        String title = B3DClient.getString(actionKey + ".text");
        while (true)
        {
            String name = JOptionPane.showInputDialog(client.frame, B3DClient.getString("FileNameDialog.message"),
                    title, JOptionPane.QUESTION_MESSAGE);
            if (name == null)
                return null;
            name = name.trim();
            if (name.length() > 0)
                return name;
            JOptionPane.showMessageDialog(client.frame, B3DClient.getString("FileNameDialog.empty"), title,
                    JOptionPane.WARNING_MESSAGE);
        }
    }
}
