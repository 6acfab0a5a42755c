/*
 * Moves the gallery split-pane divider left so the tab panel on the right gets its preferred
 * width; the divider is never moved right.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.GalleryDocument;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class MaximizeWorkspaceAction extends BaseAction {

	public MaximizeWorkspaceAction() {
		super("Gallery.MaximizeWorkspaceAction");
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		if (client.galleryDocument == null) {
			return;
		}

		GalleryDocument document = client.galleryDocument;
		JScrollPane scroller = (JScrollPane) document.imageView.getParent().getParent();
		Component tabs = document.splitPane.getRightComponent();
		Dimension d = tabs.getPreferredSize();
		// move the divider so that the right component gets its preferred width
		int maxDivLoc = document.splitPane.getWidth() - d.width - document.splitPane.getDividerSize();
		if (scroller.getVerticalScrollBar().isVisible()) {
			maxDivLoc -= scroller.getVerticalScrollBar().getWidth();
		}
		maxDivLoc = Math.max(maxDivLoc, document.splitPane.getMinimumDividerLocation());

		if (document.splitPane.getDividerLocation() > maxDivLoc) {
			document.splitPane.setDividerLocation(maxDivLoc);
		}
	}
}
