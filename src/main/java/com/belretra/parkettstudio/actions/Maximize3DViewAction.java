/*
 * Toggles the 3D view between maximized and normal size and updates the action's label to match.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.View3DPanel;

public class Maximize3DViewAction extends BaseAction {
    public Maximize3DViewAction() {
        super("Maximize3DViewAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        // Only in CONSTRUCTION view mode. In any other mode nothing changes, including the label.
        if (b3dClient.getViewMode() == ParkettstudioClient.CONSTRUCTION) {
            final View3DPanel view3D;
            final boolean maximized;
            (view3D = b3dClient.view3D).setMaximized(!(maximized = view3D.isMaximized()));
            String text;
            if (maximized) {
                text = B3DClient.getString("Maximize3DViewAction.text");
            } else {
                text = B3DClient.getString("Maximize3DViewAction.restore");
            }
            // "Name" is the Swing Action.NAME key, so menus and buttons bound to this action
            // relabel through its property change.
            this.putValue("Name", text);
        }
    }
}
