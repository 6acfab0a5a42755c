/*
 * Adds the current project to the "favorites" directory list.
 */
package com.belretra.parkettstudio.actions;

public class AddFavoriteFileAction extends AbstractAddFileToListAction {
    public AddFavoriteFileAction() {
        super("AddFavoriteAction", "favorites");
    }
}
