package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Opens the help file. Its name is obtained from the ApplicationConfig using
 * the localized <code>HelpMenuEntry.file</code> entry.
 */
public class ShowHelpTopicsAction extends BaseAction {
    private static Logger log = Logger.getLogger("com.belretra.parkettstudio.actions.ShowHelpTopicsAction");

    public ShowHelpTopicsAction() {
        // The action key is a menu entry key, not the class name.
        super("B3DClientMenu.help.dynamicEntry1");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
        String helpFile = ApplicationConfig.instance.getLocalizedStringM("HelpMenuEntry.file");
        String error;
        // A non-null result is used as a resource key for the message, not shown verbatim.
        if ((error = launchFile(helpFile)) != null) {
            JOptionPane.showMessageDialog(client.frame, B3DClient.getString(error),
                    B3DClient.getString("MESSAGE"), JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Launch the given file. Logs errors that occur but does not throw
     * exceptions.
     *
     * @return always null
     */
    public static String launchFile(String file) {
        try {
            Utilities.openFile(file);
        } catch (IOException e) {
            log.log(Level.SEVERE, "cannot launch file " + file, e);
        }
        return null;
    }
}
