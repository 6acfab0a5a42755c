/*
 * Exports to VRML unless a delegate handles the action first.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.DelegatableBaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class ExportToVRMLAction extends DelegatableBaseAction {
    public ExportToVRMLAction() {
        super("ExportAction");
        // Turns delegation on for this action, so delegateAction is consulted before the client's
        // own export.
        this.delegating = true;
    }

    @Override
    public final void performAction() {
        // Only a false result from delegateAction lets the client's exportToVRML run.
        if (!this.delegateAction()) {
            ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
            b3dClient.exportToVRML();
        }
    }
}
