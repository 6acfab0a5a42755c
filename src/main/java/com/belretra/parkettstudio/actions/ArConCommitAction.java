/*
 * Ends the client's Ar construction by calling finishArConstruction with false.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class ArConCommitAction extends BaseAction {
    public ArConCommitAction() {
        super("ArConCommitAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        // ArConCancelAction passes true for the same call.
        b3dClient.finishArConstruction(false);
    }
}
