/*
 * Saves the rendered gallery image through the document when a gallery document with an image
 * exists; otherwise it does nothing.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.GalleryDocument;

public class SaveImageAsAction extends BaseAction {

	public SaveImageAsAction() {
		super("Gallery.SaveImageAsAction");
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		GalleryDocument document = client.galleryDocument;
		if (document == null) {
			return;
		}
		if (document.imageView.image != null) {
			document.saveImage();
		}
	}
}
