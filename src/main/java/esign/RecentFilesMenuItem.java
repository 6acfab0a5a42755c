/*
 * Shows the files of the folder "favorites" as a menu list and makes itself the list of the add
 * and edit favorite actions.
 */
package esign;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.AddFavoriteFileAction;
import com.belretra.parkettstudio.actions.EditFavoriteFileAction;

/** the favorite projects: the files of the folder "favorites" */
public final class RecentFilesMenuItem extends FileListMenu
{
    /**
     * Each new instance replaces the former one as both actions' file list.
     */
    public RecentFilesMenuItem()
    {
        super("favorites", "favorites");
        ((AddFavoriteFileAction) BaseAction.getInstance(AddFavoriteFileAction.class)).fileList = this;
        ((EditFavoriteFileAction) BaseAction.getInstance(EditFavoriteFileAction.class)).fileList = this;
    }
}
