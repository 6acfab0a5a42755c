package com.belretra.assortment.dialog;

import esign.GalleryDocument;
import esign.InteriorFile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Manages the interiors of the gallery: add, edit and remove them, or pick one
 * whose floor is to be drawn in construction mode ({@link #selectedItem}).
 * The changes go into the given InteriorFile; the caller saves it.
 */
public class InteriorManagerDialog extends JDialog {

	/** The interior whose floor is to be edited, null when none was picked. */
	public InteriorFile.Interior selectedItem;
	private boolean canceled = true;
	private final DefaultListModel listModel = new DefaultListModel();
	private final JList list = new JList(listModel);

	/**
	 * @param catalogModel, resources, catalogList, store the catalog context of the
	 *        client; interiors do not refer to products, so they are not kept
	 */
	public InteriorManagerDialog(JFrame frame, InteriorFile interiors, Object catalogModel, Object resources,
			Object catalogList, Object store) {
		super(frame, GalleryDocument.getString("Gallery.EditGalleryAction.title"), true);
		for (int i = 0; i < interiors.interiors.size(); i++) {
			listModel.addElement(interiors.interiors.get(i));
		}
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
		JButton add = new JButton(GalleryDocument.getString("Gallery.interior.add"));
		add.addActionListener(e -> {
			InteriorFile.Interior item = new InteriorFile.Interior("interior" + (listModel.size() + 1),
					interiors.file.getAbsoluteFile().getParentFile());
			if (new EditInteriorItemDialog(item).open(this)) {
				interiors.interiors.add(item);
				listModel.addElement(item);
			}
		});
		JButton edit = new JButton(GalleryDocument.getString("Gallery.interior.edit"));
		edit.addActionListener(e -> {
			InteriorFile.Interior item = (InteriorFile.Interior) list.getSelectedValue();
			if (item != null && new EditInteriorItemDialog(item).open(this)) {
				list.repaint();
			}
		});
		JButton remove = new JButton(GalleryDocument.getString("Gallery.interior.remove"));
		remove.addActionListener(e -> {
			Object item = list.getSelectedValue();
			if (item != null) {
				interiors.interiors.remove(item);
				listModel.removeElement(item);
			}
		});
		JButton floor = new JButton(GalleryDocument.getString("Gallery.interior.editFloor"));
		floor.addActionListener(e -> {
			selectedItem = (InteriorFile.Interior) list.getSelectedValue();
			if (selectedItem != null) {
				canceled = false;
				dispose();
			}
		});
		buttons.add(add);
		buttons.add(edit);
		buttons.add(remove);
		buttons.add(floor);

		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(GalleryDocument.getString("OK"));
		ok.addActionListener(e -> {
			canceled = false;
			dispose();
		});
		JButton cancel = new JButton(GalleryDocument.getString("CANCEL"));
		cancel.addActionListener(e -> dispose());
		bottom.add(ok);
		bottom.add(cancel);

		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(east, BorderLayout.EAST);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(frame);
	}

	/** Shows the dialog and returns when it is closed. */
	public void open() {
		setVisible(true);
	}

	public boolean hasBeenCanceled() {
		return canceled;
	}
}
