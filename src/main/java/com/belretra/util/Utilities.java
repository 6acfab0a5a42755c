package com.belretra.util;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;

public class Utilities
{
	/**
	 * Finds a resource on the class path, else a file of that name relative to
	 * the home folder (working directory), else the file of that (absolute) path.
	 * Answers null if there is none.
	 */
	public static URL getResource(String name)
	{
		String path = name.startsWith("/") ? name : "/" + name;
		URL url = Utilities.class.getResource(path);
		if(url != null)
			return url;
		File file = new File(path.substring(1));
		if(!file.exists())
			file = new File(name);
		if(!file.exists())
			return null;
		try
		{
			return file.toURI().toURL();
		}
		catch(MalformedURLException e)
		{
			return null;
		}
	}

	/** Opens a resource as {@link #getResource(String)} finds it. */
	public static InputStream getResourceAsStream(String name) throws IOException
	{
		URL url = getResource(name);
		if(url == null)
			throw new FileNotFoundException(name);
		return url.openStream();
	}

	/** Copies a file; an existing target is replaced only if <code>overwrite</code> is set. */
	public static void copyFile(File source, File target, boolean overwrite) throws IOException
	{
		if(target.exists() && !overwrite)
			throw new IOException(target + " exists");
		InputStream in = new FileInputStream(source);
		try
		{
			OutputStream out = new FileOutputStream(target);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/** null-safe equals */
	public static boolean equals(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/** escapes '\' and the key separator '~' with a backslash, so that joined keys stay unique */
	public static String escapeKey(String key)
	{
		if(key == null)
			return "";
		StringBuffer buffer = new StringBuffer(key.length());
		for(int i = 0; i < key.length(); i++)
		{
			char ch = key.charAt(i);
			if(ch == '\\' || ch == '~')
				buffer.append('\\');
			buffer.append(ch);
		}
		return buffer.toString();
	}

	/** Opens a file with the program the desktop associates with it. */
	public static void openFile(String name) throws IOException
	{
		File file = new File(name);
		if(!file.exists())
			throw new FileNotFoundException(name);
		if(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			throw new IOException("no program to open " + name);
		Desktop.getDesktop().open(file);
	}

	/** Answers a copy of the array with the new length (elements cut off or null/0 added). */
	public static Object resizeArray(Object array, int length)
	{
		Object result = Array.newInstance(array.getClass().getComponentType(), length);
		System.arraycopy(array, 0, result, 0, Math.min(Array.getLength(array), length));
		return result;
	}
}
