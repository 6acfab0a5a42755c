/*
 * Builds the file list menu over the "templates" folder and makes it the list that the shared add
 * and edit room-template actions work on.
 */
package esign;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.AddRoomTemplateFileAction;
import com.belretra.parkettstudio.actions.EditRoomTemplateFileAction;

/** the room templates: the files of the folder "templates" */
public final class RoomTemplatesMenuItem extends FileListMenu
{
    public RoomTemplatesMenuItem()
    {
        // Each construction overwrites the actions' fileList, so both actions follow the most
        // recently built menu.
        super("templates", "templates");
        ((AddRoomTemplateFileAction) BaseAction.getInstance(AddRoomTemplateFileAction.class)).fileList = this;
        ((EditRoomTemplateFileAction) BaseAction.getInstance(EditRoomTemplateFileAction.class)).fileList = this;
    }
}
