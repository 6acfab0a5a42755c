/*
 * Opens a CustomerDialog on the client's database manager, with the main frame as parent and the
 * client as a further argument.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.CustomerDialog;

public class ShowCustomersAction extends BaseAction {
    public ShowCustomersAction() {
        super("CustomerAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        new CustomerDialog(b3dClient.frame, b3dClient.getDatabaseManager(), b3dClient).open();
    }
}
