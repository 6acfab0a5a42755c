package com.belretra.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** file chooser filter for folders and files with one extension, e.g. "xml" */
public class FileExtensionFilter extends FileFilter
{
	public String extension;

	public FileExtensionFilter(String extension)
	{
		this.extension = extension.toLowerCase();
	}

	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription()
	{
		return "*." + extension;
	}
}
