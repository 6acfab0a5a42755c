/*
 * Lets the user pick an image file and shows it in an "original image" tab beside the render,
 * scaled to the size of the rendered gallery image. Nothing happens unless a gallery document with
 * a rendered image exists. The chooser starts in the last remembered folder or else the code base,
 * and the folder of a readable chosen file is stored back. The tab and its panel are created once
 * and kept on the document, and later calls only swap the panel's image and select the tab.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.dialog.EditInteriorItemDialog;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ImageUtilities;
import com.belretra.util.Log;

import esign.GalleryDocument;
import esign.ImagePanel;
import esign.PreviewAccessory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class BrowseImageAction extends BaseAction {

	public BrowseImageAction() {
		super("Gallery.BrowseImageAction");
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		if (client.galleryDocument == null) {
			return;
		}

		GalleryDocument document = client.galleryDocument;
		if (document.imageView.image == null) {
			return;
		}

		String path = ApplicationConfig.getProperty("LastVisitedMRU.Gallery");
		if (path != null) {
			File lastFolder = new File(path);
			// A remembered folder that no longer exists is dropped, so the code-base fallback
			// below applies.
			if (!lastFolder.exists()) {
				path = null;
			}
		}
		if (path == null) {
			path = ApplicationConfig.codeBaseProvider.getCodeBase().getFile();
		}
		JFileChooser fc = new JFileChooser(path);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.addChoosableFileFilter(EditInteriorItemDialog.getImageFileFilter());
		PreviewAccessory preview = new PreviewAccessory(fc);
		fc.setAccessory(preview);
		int returnVal = fc.showOpenDialog(client.frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file != null && file.exists() && file.canRead()) {
				ApplicationConfig.setProperty("LastVisitedMRU.Gallery", file.getParent());
				BufferedImage image = null;
				try {
					// IIOException is a subclass of IOException and is caught first. A decoder
					// failure gets a second try through ImageUtilities.readJpeg, while other I/O
					// errors are only logged, and in both cases image may stay null.
					image = ImageIO.read(file);
				} catch (IIOException e) {
					try {
						image = ImageUtilities.readJpeg(file);
					} catch (Exception e1) {
						Log.log("Can't read " + file + ": " + e);
					}
				} catch (IOException e) {
					Log.log("Can't read " + file + ": " + e);
				}

				JTabbedPane tabs = ((JTabbedPane) document.splitPane.getRightComponent());
				if (image != null) {
					// scale the original to the size of the rendered image
					AffineTransform xform = AffineTransform.getScaleInstance(
							document.imageView.image.getWidth() / (double) image.getWidth(),
							document.imageView.image.getHeight() / (double) image.getHeight());
					AffineTransformOp op = new AffineTransformOp(xform, AffineTransformOp.TYPE_BILINEAR);
					image = op.filter(image, null);

					if (document.originalPanel == null) {
						// Inside this panel, image means the ImagePanel's own field, not the local
						// variable, so it paints whatever is assigned to that field further down.
						document.originalPanel = new ImagePanel() {
							@Override
							public final Dimension getPreferredSize() {
								if (image != null) {
									return new Dimension(image.getWidth(), image.getHeight());
								}
								return super.getPreferredSize();
							}

							@Override
							public final void paintComponent(Graphics g) {
								if (isOpaque()) {
									g.setColor(getBackground());
									g.fillRect(0, 0, getWidth(), getHeight());
								}
								if (image != null) {
									g.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), null);
								}
							}
						};
						document.originalPanel.addMouseListener(document.getMouseHandler());

						JScrollPane scrollPane = new JScrollPane(document.originalPanel);
						scrollPane.setBorder(BorderFactory.createEmptyBorder());

						tabs.addTab(GalleryDocument.getString("Gallery.originalImage"), scrollPane);
					}
				}
				// If no image could be read but the panel already exists, its image becomes null
				// and only the background is painted.
				if (document.originalPanel != null) {
					document.originalPanel.image = image;
					document.originalPanel.repaint();
					document.originalPanel.getParent().invalidate();
					document.originalPanel.getParent().validate();
					// The panel's parent is the viewport and its grandparent is the scroll pane
					// that was added as the tab.
					tabs.setSelectedComponent(document.originalPanel.getParent().getParent());
				}
			}
		}
	}
}
