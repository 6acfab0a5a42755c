/*
 * Starts the client's wizard through runWizard.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class RunWizardAction extends BaseAction {
    public RunWizardAction() {
        super("WizardAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        b3dClient.runWizard();
    }
}
