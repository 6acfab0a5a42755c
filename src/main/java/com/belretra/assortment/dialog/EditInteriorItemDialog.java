/*
 * Holds one interior's values in four text fields, filled from the item by the constructor. open
 * builds a two-column form and shows it again until apply accepts the values or the user cancels.
 * apply parses and checks every field and writes into the item only when all checks pass. The
 * browse button stores the chosen photo as a bare file name when it lies in the item's folder,
 * otherwise as a full path.
 */
package com.belretra.assortment.dialog;

import esign.GalleryDocument;
import esign.InteriorFile;
import esign.PreviewAccessory;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Edits one interior of the gallery: name, photo, floor corners and floor size.
 */
public class EditInteriorItemDialog {

	public final InteriorFile.Interior item;
	public final JTextField name = new JTextField(20);
	public final JTextField image = new JTextField(20);
	public final JTextField floor = new JTextField(20);
	public final JTextField size = new JTextField(20);

	public EditInteriorItemDialog(InteriorFile.Interior item) {
		this.item = item;
		name.setText(item.name);
		image.setText(item.image != null ? item.image : "");
		// apply reads this text back with parse(..., 8), so the formatted corners must come out as
		// eight numbers.
		floor.setText(InteriorFile.formatCorners(item.corners));
		// Width and depth are separated by a space; apply expects exactly two numbers here.
		size.setText(item.width + " " + item.depth);
	}

	/**
	 * The image files that a photo may be read from.
	 */
	public static FileFilter getImageFileFilter() {
		return new FileFilter() {
			@Override
			public boolean accept(File f) {
				String n = f.getName().toLowerCase();
				// Directories are accepted so the chooser can navigate into them; the name is
				// lower-cased first, so "PHOTO.JPG" also matches.
				return f.isDirectory() || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
						|| n.endsWith(".gif") || n.endsWith(".bmp");
			}

			@Override
			public String getDescription() {
				return GalleryDocument.getString("Gallery.imageFiles");
			}
		};
	}

	/**
	 * Shows the form; on OK the values are checked and written into the item.
	 * @return true when the item was changed
	 */
	public boolean open(final Component parent) {
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		form.add(new JLabel(GalleryDocument.getString("Gallery.interior.name")));
		form.add(name);
		form.add(new JLabel(GalleryDocument.getString("Gallery.interior.image")));
		// The button shows the current image name, or "..." when there is none; a successful
		// choice updates it.
		JButton browse = new JButton(image.getText().length() > 0 ? image.getText() : "...");
		browse.addActionListener(e -> {
			JFileChooser fc = new JFileChooser(item.folder);
			fc.setFileFilter(getImageFileFilter());
			fc.setAccessory(new PreviewAccessory(fc));
			if (fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
				File chosen = fc.getSelectedFile().getAbsoluteFile();
				// For example, with folder /g, choosing /g/a.png stores "a.png", while /h/b.png
				// stores "/h/b.png". Both sides are compared as absolute files.
				image.setText(chosen.getParentFile().equals(item.folder.getAbsoluteFile()) ? chosen.getName() : chosen.getPath());
				browse.setText(image.getText());
			}
		});
		form.add(browse);
		form.add(new JLabel(GalleryDocument.getString("Gallery.interior.floor")));
		form.add(floor);
		form.add(new JLabel(GalleryDocument.getString("Gallery.interior.size")));
		form.add(size);
		// When OK is pressed with invalid values, a message appears and the same form reopens with
		// the user's entries kept. Cancel or closing the dialog returns false and leaves the item
		// untouched.
		while (JOptionPane.showConfirmDialog(parent, form, GalleryDocument.getString("Gallery.interior.title"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			if (apply()) {
				return true;
			}
			JOptionPane.showMessageDialog(parent, GalleryDocument.getString("Gallery.interior.invalid"));
		}
		return false;
	}

	/**
	 * Writes the form into the item.
	 * @return false where a value is missing or not a number
	 */
	public boolean apply() {
		try {
			// After trimming, the name may hold only word characters and hyphens, so "hall 2" is
			// rejected because of its space.
			if (!name.getText().trim().matches("[\\w-]+")) {
				return false;
			}
			// Parse failures, reported as IOException or NumberFormatException, make apply return
			// false through the catch below.
			double[] c = InteriorFile.parse(floor.getText(), 8);
			double[] s = InteriorFile.parse(size.getText(), 2);
			double[][] corners = new double[4][2];
			for (int i = 0; i < 8; i++) {
				// Turns the flat list x0 y0 x1 y1 ... into four (x, y) pairs; for example, i = 5
				// goes to corners[2][1].
				corners[i / 2][i % 2] = c[i];
			}
			double width = s[0];
			double depth = s[1];
			// Every check runs before the first write, so a rejected form never changes the item
			// partly.
			if (width <= 0 || depth <= 0) {
				return false;
			}
			item.name = name.getText().trim();
			// An empty image is stored as null, which is the reverse of the constructor turning
			// null into "".
			item.image = image.getText().trim().length() > 0 ? image.getText().trim() : null;
			item.corners = corners;
			item.width = width;
			item.depth = depth;
			return true;
		} catch (IOException | NumberFormatException e) {
			return false;
		}
	}
}
