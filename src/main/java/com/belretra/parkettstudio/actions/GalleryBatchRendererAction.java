/*
 * Runs a GalleryBatchRenderer over the client's gallery document inside a cancelable progress
 * dialog.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.GalleryBatchRenderer;
import esign.ProgressDialog;

public class GalleryBatchRendererAction extends BaseAction {
    public GalleryBatchRendererAction() {
        super("GalleryBatchRendererAction");
    }

    @Override
    public final void performAction() {
        ParkettstudioClient b3dClient = (ParkettstudioClient) B3DClient.client;
        ProgressDialog dialog;
        (dialog = new ProgressDialog(b3dClient.frame)).setCancelable(true);
        // The renderer is built from the gallery document and the root returned by
        // createFilterRoot, then handed to the dialog to run.
        dialog.start(new GalleryBatchRenderer(b3dClient.galleryDocument, GalleryBatchRenderer.createFilterRoot()));
    }
}
