/*
 * Re-renders the gallery installation through a progress dialog and, unless the user cancels,
 * replaces the stored installation data. The installation file is deleted, region data from the
 * render contexts is written to the matching region file, and the regions are refreshed.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.DataLoader;
import esign.GalleryDocument;
import esign.ProgressMonitorDialog;

import java.io.File;

public class EditInstallationAction extends BaseAction {

	public EditInstallationAction() {
		super("Gallery.EditInstallationAction");
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		if (client.galleryDocument == null) {
			return;
		}

		GalleryDocument document = client.galleryDocument;
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(client.frame, document);
		if (!dialog.prepareRender(client)) {
			return;
		}

		// Settings are flagged as modified before the dialog opens, and the flag stays set even if
		// the render is then canceled.
		document.settings.setModified(true);
		dialog.open();

		if (!dialog.hasBeenCanceled()) {
			File dataFile = document.getInstallationFile();
			if (dataFile != null) {
				dataFile.delete();
				File regionFile = GalleryDocument.toRegionFile(dataFile);
				if (regionFile != null) {
					DataLoader loader = new DataLoader(document.getRenderContexts());
					loader.save(regionFile);
				}
			}
			document.refreshRegions();
		}
	}
}
