/*
 * After a yes/no confirmation, moves the license file license.exw in the working directory aside
 * to license.old.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.io.File;

import javax.swing.JOptionPane;

public class ChangeLicenseAction extends BaseAction {
    
    public ChangeLicenseAction() {
        super("ChangeLicenseAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        int selectedOption = JOptionPane.showConfirmDialog(b3dClient.frame,
                B3DClient.getString("ChangeLicenseAction.message"), B3DClient.getString("MESSAGE"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (selectedOption == JOptionPane.YES_OPTION) {
            File licenseFile = new File("license.exw");
            if (licenseFile.exists()) {
                File oldLicenseFile = new File("license.old");
                // Any previous backup is deleted first, so the rename below has no existing
                // target.
                if (oldLicenseFile.exists()) {
                    oldLicenseFile.delete();
                }
                licenseFile.renameTo(oldLicenseFile);
                // If the rename left license.exw in place, it is deleted directly.
                if (licenseFile.exists()) {
                    licenseFile.delete();
                }
            }
        }
    }
}
