/*
 * Lets the user pick an .rps file and imports it as a module through the client. The chosen path
 * is remembered for the next file dialog.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

public class ImportModuleAction extends BaseAction {
    public ImportModuleAction() {
        super("ImportModuleAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        String path;
        // Uses the stored update path when one exists, otherwise the JVM working directory.
        if ((path = ApplicationConfig.getProperty("Parkettstudio.updatePath")) == null) {
            path = System.getProperty("user.dir");
        }
        final JFileChooser fileChooser;
        (fileChooser = new JFileChooser(path)).setFileFilter(new FileExtensionFilter("rps"));
        if (fileChooser.showOpenDialog(b3dClient.frame) == JFileChooser.APPROVE_OPTION) {
            final File selectedFile;
            if ((selectedFile = fileChooser.getSelectedFile()) != null) {
                // A wait cursor is shown for the duration of importModule and reset afterwards.
                b3dClient.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                b3dClient.importModule(selectedFile);
                // Stores the selected file itself, not its folder, as the next start location.
                ApplicationConfig.setProperty("Parkettstudio.updatePath", selectedFile.toString());
                b3dClient.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
}
