package com.belretra.generic_client;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import esign.ToolbarRegistry;

import java.awt.Cursor;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Base of a client program: its main window, its menu bar and the strings of
 * the message file. There is one running client, {@link #client}; it is set
 * by the constructor.
 */
public abstract class B3DClient
{
	/** the running client */
	public static B3DClient client;

	/** the main window */
	public JFrame frame;
	/** the menu bar and its menus, built by the {@link #actionBuilder} */
	public ToolbarRegistry menuRegistry;
	/** builds and updates the menus and actions */
	public ActionBuilder actionBuilder;

	protected B3DClient()
	{
		client = this;
	}

	/** the text of <code>key</code> in the message file */
	public static String getString(String key)
	{
		return ApplicationConfig.getLocalizedString(key);
	}

	/** the image file or resource <code>path</code> as an icon */
	public static ImageIcon getIcon(String path)
	{
		return new ImageIcon(Utilities.getResource(path));
	}

	/** shows <code>cursor</code> over the main window */
	public void setCursor(Cursor cursor)
	{
		frame.setCursor(cursor);
	}

	/** closes the main window and ends the program */
	public void exit()
	{
		frame.dispose();
		System.exit(0);
	}

	/** asks to save a modified project; answers false if the user cancels */
	public abstract boolean askSave();

	/** opens a project file; answers false if it could not be opened */
	public abstract boolean openFile(File file);

	/** ends the work (asking to save changes); answers false if the user cancels */
	public abstract boolean close();
}
