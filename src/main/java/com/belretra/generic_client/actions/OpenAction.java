/*
 * Asks the running client to save first, then lets the user pick an XML project file, starting in
 * the saved current path or else the working directory, and opens it with a wait cursor shown
 * meanwhile.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import java.awt.Cursor;

import javax.swing.JFileChooser;

/** lets the user choose a project file and opens it */
public class OpenAction extends BaseAction
{
	public OpenAction()
	{
		super("OpenAction");
	}

	public void performAction()
	{
		B3DClient client = B3DClient.client;
		// A false answer means the user cancelled, so no chooser is shown and nothing is opened.
		if (!client.askSave())
			return;
		String path = ApplicationConfig.getProperty("B3DClient.currentPath");
		if (path == null)
			path = System.getProperty("user.dir");
		JFileChooser fileChooser = new JFileChooser(path);
		fileChooser.setFileFilter(new FileExtensionFilter("xml"));
		if (fileChooser.showOpenDialog(client.frame) != JFileChooser.APPROVE_OPTION)
			return;
		client.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		client.openFile(fileChooser.getSelectedFile());
		client.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
