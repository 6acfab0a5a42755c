/*
 * Adjusts which actions and menus the application offers, based on the client's arConMode flag,
 * license properties from ApplicationConfig and LicenseManager, and whether a gallery document is
 * loaded. updateActions moves itself onto the AWT event thread. There it lets the base class
 * update first, then switches individual actions off and points the undo, redo and delete actions
 * at the client's current targets. updateMenus removes or fills menus and ends by calling
 * setMenuVisibility. onFavoritesChosen and afterFavoritesChosen put the client into construction
 * mode and then reset its views, model and undo history.
 */
package esign;

import com.belretra.generic_client.ActionBuilder;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.DeleteRetargetAction;
import com.belretra.generic_client.actions.ExitAction;
import com.belretra.generic_client.actions.OpenAction;
import com.belretra.generic_client.actions.RedoRetargetAction;
import com.belretra.generic_client.actions.RetargetAction;
import com.belretra.generic_client.actions.UndoRetargetAction;
import com.belretra.license.LicenseManager;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.actions.ArConCancelAction;
import com.belretra.parkettstudio.actions.ArConCommitAction;
import com.belretra.parkettstudio.actions.CalculateWasteAction;
import com.belretra.parkettstudio.actions.ExportToVRMLAction;
import com.belretra.parkettstudio.actions.GalleryBatchRendererAction;
import com.belretra.parkettstudio.actions.ImportOptiAufmassAction;
import com.belretra.parkettstudio.actions.NewAction;
import com.belretra.parkettstudio.actions.ShowCustomersAction;
import com.belretra.parkettstudio.ui.EditInstallationAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.UndoManager;

import java.awt.EventQueue;

public final class ActionMenuBuilder extends ActionBuilder
{
    /**
     * The same client as the one handed to the base class, kept with its ParkettstudioClient type
     * so its mode flags, targets and views can be read.
     */
    private ParkettstudioClient client;

    public ActionMenuBuilder(B3DClient client)
    {
        super(client);
        // Throws ClassCastException if the client is any other B3DClient.
        this.client = (ParkettstudioClient)client;
    }
    
    public final void updateActions()
    {
        // From any other thread, invokeAndWait blocks the caller until the update has run on the
        // event thread. An interruption or an exception thrown there is only printed, so the
        // actions keep their previous state.
        if (!EventQueue.isDispatchThread())
        {
            try
            {
                EventQueue.invokeAndWait(new Runnable() {
                    public final void run() {
                        ActionMenuBuilder.this.updateActions();
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            // Runs before the changes below, so each setAvailable(false) here is applied after the
            // base class's update.
            super.updateActions();
        
            // In arConMode, New, Open and Exit are switched off. Otherwise the ArCon commit and
            // cancel actions are switched off.
            if (client.arConMode)
            {
                BaseAction action;
                action = BaseAction.getInstance(NewAction.class);
                action.setAvailable(false);
                action = BaseAction.getInstance(OpenAction.class);
                action.setAvailable(false);
                action = BaseAction.getInstance(ExitAction.class);
                action.setAvailable(false);
            } else {
                BaseAction action = BaseAction.getInstance(ArConCommitAction.class);
                action.setAvailable(false);
                action = BaseAction.getInstance(ArConCancelAction.class);
                action.setAvailable(false);
            }
            
            // Retargeted on every update, so these shared actions always follow the client's
            // current undo, redo and delete targets.
            RetargetAction ra = (RetargetAction)RetargetAction.getInstance(UndoRetargetAction.class);
            ra.setTarget(client.undoTarget);
            ra = (RetargetAction)RetargetAction.getInstance(RedoRetargetAction.class);
            ra.setTarget(client.redoTarget);
            ra = (RetargetAction)RetargetAction.getInstance(DeleteRetargetAction.class);
            ra.setTarget(client.deleteTarget);

            // Boolean.valueOf gives true only for "true", in any case. A missing property (null)
            // therefore counts as disabled.
            String s = ApplicationConfig.getProperty("License.enable_pl");
            boolean booleanValue = Boolean.valueOf(s).booleanValue();

            if (!booleanValue)
            {
                BaseAction action = (BaseAction)BaseAction.getInstance(ExportToVRMLAction.class);
                action.setAvailable(false);
                action = (BaseAction)BaseAction.getInstance(ShowCustomersAction.class);
                action.setAvailable(false);
                // The delete action was retargeted above, but without this license it is also made
                // unavailable.
                action = (BaseAction)RetargetAction.getInstance(DeleteRetargetAction.class);
                action.setAvailable(false);
            }

            s = ApplicationConfig.getProperty("License.enable_oa");
            boolean oa = Boolean.valueOf(s).booleanValue();
            if (!oa)
            {
                BaseAction action = (BaseAction)BaseAction.getInstance(ImportOptiAufmassAction.class);
                action.setAvailable(false);
            }
            
            if (!booleanValue)
            {
                BaseAction action = (BaseAction)BaseAction.getInstance(CalculateWasteAction.class);
                action.setAvailable(false);
            }

            s = ApplicationConfig.getProperty("License.enable_rp");
            boolean rp = Boolean.valueOf(s).booleanValue();
            
            if (!rp)
            {
                BaseAction action = (BaseAction)BaseAction.getInstance(EditInstallationAction.class);
                action.setAvailable(false);
            }
            
            // The gallery batch renderer stays available only when the productID option is exactly
            // "00-1". A null option also disables it.
            if ((s = LicenseManager.getOption("MaschineVerifier.productID")) == null || !s.equals("00-1"))
            {
                BaseAction action = (BaseAction)BaseAction.getInstance(GalleryBatchRendererAction.class);
                action.setAvailable(false);
            }
        }
    }
        
    public final void updateMenus()
    {
        super.updateMenus();
        
        // Menu registry of the owning frame, taken from the base class's owner field.
        ToolbarRegistry regs = owner.menuRegistry;
            
        // activate/deactivate menus according to application status
        String s = ApplicationConfig.getProperty("License.enable_pl");
        boolean booleanValue = Boolean.valueOf(s).booleanValue();

        // Without a gallery document, GalleryMenu is removed. setMenuVisibility then skips it for
        // the same reason.
        if (client.galleryDocument == null)
        {
            regs.removeMenu("GalleryMenu");
        }

        // In arConMode or without the "License.enable_pl" license, both menus are removed.
        // Otherwise, each menu that is found gets an item inserted under the key "mru".
        if (client.arConMode || !booleanValue)
        {
            regs.removeMenu("FavoritesMenu");
            regs.removeMenu("RoomTemplatesMenu");
        }
        else
        {
            ToolbarRegistry mh = (ToolbarRegistry)regs.findMenu("FavoritesMenu");
            if (mh != null)
            {
                mh.insertItem("mru", new RecentFilesMenuItem());
            }

            mh = (ToolbarRegistry)regs.findMenu("RoomTemplatesMenu");
            if (mh != null)
            {
                mh.insertItem("mru", new RoomTemplatesMenuItem());
            }
        }

        // Leaves the view and room-template menus hidden and the gallery menu shown.
        setMenuVisibility(false, true);
    }

    public final void setMenuVisibility(boolean bView, boolean b_gallery)
    {
        ToolbarRegistry regs = owner.menuRegistry;
        // Skipped in arConMode, where updateMenus has already removed RoomTemplatesMenu.
        if (client.arConMode == false)
        {
            MenuHolder mh = regs.findMenu("ViewMenu");
            if (mh != null)
                mh.component.setVisible(bView);
            mh = regs.findMenu("RoomTemplatesMenu");
            if (mh != null)
                mh.component.setVisible(bView);
        }
        
        if (client.galleryDocument != null)
        {
            MenuHolder mh = regs.findMenu("GalleryMenu");
            if (mh != null)
                mh.component.setVisible(b_gallery);
        }
        
        if (regs != null)
        {
            // Re-lays out and repaints the menu bar so that visibility changes made above show at
            // once.
            regs.component.invalidate();
            regs.component.validate();
            regs.component.repaint();
        }
    }
    
    public final void onFavoritesChosen(String key)
    {
        // Acts only for the key "favorites" and only if the client supports construction mode.
        // setMode is skipped when that mode is already active.
        if (key.equals("favorites") && client.hasMode("construction"))
        {
             if (!client.getMode().equals("construction"))
                 client.setMode("construction");
             client.constructionView.activate(true);
        }
    }

    public final void afterFavoritesChosen(String key)
    {
         // The cursor and view scale are reset for any key. Model refresh, updater start and undo
         // reset happen only for "favorites".
         client.constructionView.setDefaultCursorPosition();
         client.constructionView.rescaleViews();

         if (key.equals("favorites"))
         {
             client.model.refresh();
             client.updater.start();
             // Clears the undo history, so the loaded favourite cannot be undone step by step.
             UndoManager.getInstance().clear();
             UndoManager.getInstance().updateSavedIndex(false);
         }
    }
}
