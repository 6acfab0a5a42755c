/*
 * Edits the file list of the "templates" directory.
 */
package com.belretra.parkettstudio.actions;

public class EditRoomTemplateFileAction extends AbstractEditFileListAction {
    public EditRoomTemplateFileAction() {
        super("EditRoomTemplateAction", "templates");
    }
}
