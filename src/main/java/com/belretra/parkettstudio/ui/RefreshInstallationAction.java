/*
 * Forces the gallery floor regions to be rebuilt by deleting the installation file and its region
 * file before refreshing the regions.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.GalleryDocument;

import java.io.File;

import javax.swing.Action;

public class RefreshInstallationAction extends BaseAction {

	public RefreshInstallationAction() {
		// Name and icon are set explicitly here instead of through a key passed to the super
		// constructor, as the other gallery actions do.
		setKey("RefreshInstallationAction");
		putValue(Action.NAME, B3DClient.getString("CommandPanel.Update_Floor_Regions")); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, B3DClient.client.getIcon("media/update_floor_regions.gif")); //$NON-NLS-1$
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		if (client.galleryDocument == null) {
			return;
		}

		GalleryDocument document = client.galleryDocument;
		File dataFile = document.getInstallationFile();
		// Without an installation file nothing is deleted and only the refresh runs.
		if (dataFile != null) {
			dataFile.delete();
			File regionFile = GalleryDocument.toRegionFile(dataFile);
			if (regionFile != null) {
				regionFile.delete();
			}
		}
		document.refreshRegions();
	}
}
