/*
 * Adds the current project to the "templates" directory list.
 */
package com.belretra.parkettstudio.actions;

public class AddRoomTemplateFileAction extends AbstractAddFileToListAction {
    public AddRoomTemplateFileAction() {
        super("AddRoomTemplateAction", "templates");
    }
}
