/*
 * Lets the user pick an XML file, checks that it is of the "flat" type, and imports it with
 * OptiAufmassImporter. The chosen path is saved as the current path.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import esign.ErrorDialogs;
import esign.OptiAufmassImporter;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

public class ImportOptiAufmassAction extends BaseAction {
    public ImportOptiAufmassAction() {
        super("ImportOptiAufmassAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        String path;
        // The start folder is read from "B3DClient.currentPath" through the instance accessor,
        // falling back to the working directory.
        if ((path = ApplicationConfig.instance.getPropertyM("B3DClient.currentPath")) == null) {
            path = System.getProperty("user.dir");
        }
        final JFileChooser fileChooser;
        (fileChooser = new JFileChooser(path)).setFileFilter(new FileExtensionFilter("xml"));
        if (fileChooser.showOpenDialog(b3dClient.frame) == JFileChooser.APPROVE_OPTION) {
            final File selectedFile;
            if ((selectedFile = fileChooser.getSelectedFile()) != null) {
                // The type check is case-insensitive. Any other type shows an unsupported-file
                // dialog and returns before the cursor changes or the path is saved.
                if (!"flat".equalsIgnoreCase(b3dClient.getFileType(selectedFile, null))) {
                    ErrorDialogs.showUnsupportedFile(selectedFile);
                    return;
                }
                b3dClient.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // A false result from importFile shows an import error, but the path is still
                // saved and the cursor is still reset.
                if (!new OptiAufmassImporter(b3dClient).importFile(selectedFile, true)) {
                    ErrorDialogs.showImportError(selectedFile, null);
                }
                ApplicationConfig.setProperty("B3DClient.currentPath", selectedFile.toString());
                b3dClient.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
}
