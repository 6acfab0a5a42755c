package com.belretra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

/**
 * Access to the message file (localized strings) and to the user settings.
 * The settings are kept in the untracked file {@link #settingsFile} in the
 * home folder (working directory) and written on every {@link #setProperty}.
 * Keys starting with "License." are never read from or written to a file:
 * only the licence check decides about them.
 */
public class ApplicationConfig
{
	/** base name of the message file, as LocaleProperties needs it */
	public static final String messageBundle = "/parkettstudio";
	/** name of the settings file in the home folder */
	public static String settingsFile = "parkettstudio.settings";
	/** prefix of the keys that only the licence check may set */
	public static final String LICENSE_PREFIX = "License.";

	/** answers the folder the program runs from */
	public interface CodeBaseProvider
	{
		URL getCodeBase();
	}

	public static CodeBaseProvider codeBaseProvider = new CodeBaseProvider() {
		public URL getCodeBase()
		{
			try
			{
				return new File(System.getProperty("user.dir")).toURI().toURL();
			}
			catch(MalformedURLException e)
			{
				throw new IllegalStateException(e);
			}
		}
	};

	public static ApplicationConfig instance = new ApplicationConfig();

	private LocaleProperties messages;
	/** the user settings, read from {@link #settingsFile} on first use */
	public Properties store;

	public static String getProperty(String key)
	{
		return instance.getPropertyM(key);
	}

	public static void setProperty(String key, String value)
	{
		instance.setPropertyM(key, value);
	}

	/** the text of <code>key</code> in the message file, null if there is none */
	public static String getLocalizedString(String key)
	{
		return instance.getLocalizedStringM(key);
	}

	public synchronized String getPropertyM(String key)
	{
		return getSettings().getProperty(key);
	}

	/** stores a user setting and writes the settings file */
	public synchronized void setPropertyM(String key, String value)
	{
		if(key.startsWith(LICENSE_PREFIX))
		{
			Log.log(Log.WARNING, "ignoring setting " + key);
			return;
		}
		Properties props = getSettings();
		props.setProperty(key, value);
		try
		{
			OutputStream out = new FileOutputStream(settingsFile);
			try
			{
				props.store(out, "Parkett Studio settings");
			}
			finally
			{
				out.close();
			}
		}
		catch(IOException e)
		{
			Log.error("cannot write " + settingsFile + ": " + e);
		}
	}

	public synchronized String getLocalizedStringM(String key)
	{
		if(messages == null)
			messages = new LocaleProperties(messageBundle, Locale.getDefault());
		return messages.getString(key);
	}

	/** the resources of the program: the texts of the message file */
	public synchronized LocaleProperties getResources()
	{
		getLocalizedStringM("MESSAGE");
		return messages;
	}

	public URL getResource(String name)
	{
		return Utilities.getResource(name);
	}

	private Properties getSettings()
	{
		if(store == null)
		{
			store = new Properties();
			File file = new File(settingsFile);
			if(file.exists())
			{
				try
				{
					InputStream in = new FileInputStream(file);
					try
					{
						store.load(in);
					}
					finally
					{
						in.close();
					}
				}
				catch(IOException e)
				{
					Log.error("cannot read " + settingsFile + ": " + e);
				}
				for(Iterator i = store.keySet().iterator(); i.hasNext();)
				{
					if(((String) i.next()).startsWith(LICENSE_PREFIX))
						i.remove();
				}
			}
		}
		return store;
	}
}
