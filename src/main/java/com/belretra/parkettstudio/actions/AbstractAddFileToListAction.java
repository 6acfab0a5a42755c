/*
 * Saves the current project as a named XML file in a fixed directory and refreshes the file list
 * menu showing that directory. Subclasses supply only the action key and directory name. The key
 * is stored under directoryKey and read back in performAction.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.FileNameDialog;
import esign.FileListMenu;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * The public fileList field must be assigned before performAction runs, because the method always
 * dereferences it at the end.
 */
public abstract class AbstractAddFileToListAction extends BaseAction {
    public static String directoryKey = "directory";
    public FileListMenu fileList;

    public AbstractAddFileToListAction(String actionKey, String directory) {
        super(actionKey);
        putValue(directoryKey, directory);
    }

    @Override
    public final void performAction() {
        String actionKey = (String) getValue(ACTION_KEY);
        String directory = (String) getValue(directoryKey);
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        String selectedFileName;
        // A null result means the name dialog was dismissed, so nothing is saved and the list is
        // not refreshed.
        if ((selectedFileName = FileNameDialog.askFileName(b3dClient, actionKey)) == null) {
            return;
        }
        // The path is relative to the working directory: directory "favorites" and name "Kitchen"
        // give favorites/Kitchen.xml with the platform separator.
        File file = new File(directory + File.separator + selectedFileName + ".xml");
        if (file.exists()) {
            Object[] messageArguments = {
                    file.getName()
            };
            MessageFormat formatter = new MessageFormat(B3DClient.getString("Overwrite.text"));
            String message = formatter.format(messageArguments);
            // showOptionDialog returns the index of the chosen button, so the first button (YES)
            // maps to YES_OPTION (0). Closing the window yields a different value and aborts.
            int n = JOptionPane.showOptionDialog(B3DClient.client.frame, message, B3DClient.getString("WARNING"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new Object[] {
                            B3DClient.getString("YES"), B3DClient.getString("NO")
                    }, B3DClient.getString("YES"));
            if (n != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // The document name and current file change only on a successful save, but the list below
        // is refreshed in either case.
        if (b3dClient.saveToFile(file)) {
            b3dClient.setCurrentFile(null);
            b3dClient.setDocumentName(file.getName());
        }
        fileList.view.update(true);
    }
}
