/*
 * Opens the interior manager for the current gallery interior after unsaved construction changes
 * are saved, discarded or the action is abandoned. If the dialog is not canceled and an item was
 * chosen, the client switches to construction mode and applies that item with the interior.
 * Otherwise the edited interior is saved and the gallery is reloaded through saveInterior.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.dialog.InteriorManagerDialog;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.ErrorDialogs;
import esign.GalleryDocument;
import esign.InteriorFile;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class EditGalleryAction extends BaseAction {

	private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.EditGalleryAction");

	public EditGalleryAction() {
		super("Gallery.EditGalleryAction");
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		GalleryDocument document = client.galleryDocument;
		boolean edit = true;
		if (client.constructionView.hasChanges()) {
			edit = false;
			// Changes whose history is clean need no prompt.
			if (client.constructionView.history.isClean()) {
				edit = true;
			} else {
				int ret = JOptionPane.showConfirmDialog(client.frame, ParkettstudioClient
						.getString("CloseAction.save.message"), ParkettstudioClient.getString("MESSAGE"),
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Yes continues only if saving succeeds, No continues without saving, and Cancel
				// or closing the prompt aborts.
				if (ret == JOptionPane.YES_OPTION) {
					edit = client.constructionView.saveChanges();
				} else if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
					edit = false;
				} else {
					edit = true;
				}
			}
		}
		if (!edit) {
			return;
		}
		InteriorFile interior = new InteriorFile();
		// The manager receives an interior already filled from the gallery document.
		document.fillInterior(interior);
		InteriorManagerDialog manager = new InteriorManagerDialog(client.frame, interior, ParkettstudioClient
				.getCatalogModel(), client.resources.getResources(), client.catalogList, client.settings.store);
		manager.open();

		if (manager.hasBeenCanceled()) {
			return;
		}

		if (manager.selectedItem != null) {
			client.showMode("construction");
			client.constructionView.apply(manager.selectedItem, interior);
		} else {
			saveInterior(interior);
		}
	}

	public static void saveInterior(InteriorFile interior) {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		GalleryDocument document = client.galleryDocument;
		// Any failure while saving or reloading is logged at SEVERE and shown in an error dialog,
		// and nothing is rethrown.
		try {
			interior.save();
			document.reload();
		} catch (Exception e) {
			log.log(Level.SEVERE, "error saving/reloading interior", e);
			ErrorDialogs.show(e.toString());
		}
	}
}
