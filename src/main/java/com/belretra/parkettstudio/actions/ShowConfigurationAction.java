/*
 * Opens the client's configuration by calling showConfiguration with -1.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class ShowConfigurationAction extends BaseAction {
    public ShowConfigurationAction() {
        super("ConfigurationAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient client = ((ParkettstudioClient) B3DClient.client);
        client.showConfiguration(-1);
    }
}
