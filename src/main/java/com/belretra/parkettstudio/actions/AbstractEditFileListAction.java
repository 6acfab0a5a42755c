/*
 * Opens a FileListEditor on one fixed directory and then refreshes the related file list menu.
 * Subclasses supply only the action key and directory.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.FileListEditor;
import esign.FileListMenu;

public abstract class AbstractEditFileListAction extends BaseAction {
    public static String directoryKey = "directory";
    /**
     * Must be set before performAction, which refreshes its view unconditionally.
     */
    public FileListMenu fileList;

    public AbstractEditFileListAction(String actionKey, String directory) {
        super(actionKey);
        putValue(directoryKey, directory);
    }

    @Override
    public final void performAction() {
        String actionKey = (String) getValue(ACTION_KEY);
        String directory = (String) getValue(directoryKey);
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        new FileListEditor(b3dClient.frame, actionKey, directory);
        // The refresh runs as soon as the FileListEditor constructor returns.
        fileList.view.update(true);
    }
}
