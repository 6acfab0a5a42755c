/*
 * Edits the file list of the "favorites" directory.
 */
package com.belretra.parkettstudio.actions;

public class EditFavoriteFileAction extends AbstractEditFileListAction {
    public EditFavoriteFileAction() {
        super("EditFavoriteAction", "favorites");
    }
}
