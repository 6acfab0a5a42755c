/*
 * Selects in the gallery tree the catalog entry that matches the first selected node, after
 * reloading and fully expanding the tree and clearing the gallery cache. A missing document,
 * selection or catalog entry ends the action without any message.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.Log;

import esign.CatalogNode;
import esign.GalleryDocument;
import esign.ProductRegistryView;
import esign.SelectedItem;
import esign.TreeNode;

import java.io.IOException;

import javax.swing.tree.TreePath;

public class ImportItemAction extends BaseAction {

	public ImportItemAction() {
		super("Gallery.ImportItemAction");
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		GalleryDocument document = client.galleryDocument;
		if (document == null) {
			return;
		}
		SelectedItem selectedItem = (SelectedItem) document.tree.getModel().getRoot();
		TreeNode[] selectedNodes = document.getSelectedNodes(selectedItem.getSelectedItems());
		if (selectedNodes == null || selectedNodes.length == 0) {
			return;
		}

		ProductRegistryView registryView = document.context.catalog.getProducts();
		CatalogNode node = registryView.findEntry(selectedNodes[0]);
		if (node == null) {
			return;
		}
		// The path is taken from the model before it is reloaded and is applied only after the
		// tree has been expanded.
		TreePath path = new TreePath(document.treeModel.getPathTo(node));
		document.treeModel.reload();
		document.tree.expandTree();
		try {
			// A failed cache clear is only logged, so the selection below still happens.
			GalleryDocument.clearCache();
		} catch (IOException e1) {
			Log.logException(e1);
		}
		document.tree.setSelectionPath(path);
		document.tree.scrollPathToVisible(path);
	}
}
