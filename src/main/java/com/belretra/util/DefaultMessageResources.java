package com.belretra.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * Messages read from a message file through {@link LocaleProperties}, one
 * set of properties per locale.
 */
public class DefaultMessageResources extends MessageResources
{
	public String baseName;
	private HashMap properties = new HashMap();

	public DefaultMessageResources(String baseName)
	{
		super(baseName, false);
		this.baseName = baseName;
	}

	public String lookupMessage(Locale locale, String key)
	{
		if(locale == null)
			locale = this.locale;
		LocaleProperties props;
		synchronized(properties)
		{
			props = (LocaleProperties) properties.get(locale);
			if(props == null)
			{
				props = new LocaleProperties(baseName, locale);
				properties.put(locale, props);
			}
		}
		return props.getString(key);
	}
}
