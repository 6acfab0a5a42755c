package com.belretra.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * This is a class to load messages. Messages use the directive <i>{0}</i> to <i>{n}</i> for variable
 * parts. These messages are interpreted as a {@link MessageFormat}. The separator of
 * the locale and the key in the cache key is <code>"."</code>.
 */
public abstract class MessageResources
{
	/** The default locale of this MessageResources instance */
	public Locale locale = Locale.getDefault();
	/**
	 * Maps "locale.key" to its parsed MessageFormat; also the lock guarding returnNull.
	 */
	public HashMap m_entries = new HashMap();
	public boolean returnNull = false;

	/** Create a new instance of MessageResources and 
	 * parametrize, what should be shown if a key cannot be found. If <i>returnNull</i>
	 * is set to <code>true</code>, the formatting methods return <code>null</code> for unknown keys. The following list shows
	 * which methods react to this flag:
	 * <ul>
	 * <li>{@link #getMessage(java.lang.String, java.lang.Object)}</li>
	 * <li>{@link #getMessage(java.lang.String, java.lang.Object, java.lang.Object)}</li>
	 * </ul>
	 */
	public MessageResources(String baseName, boolean returnNull)
	{
		this.returnNull = returnNull;
	}

	public final String getMessageOrNull(String key)
	{
		synchronized(m_entries) // getMessage reads the flag under this lock
		{
			if(returnNull)
				return getMessage(key);
			returnNull = true;
			String ret = getMessage(key);
			returnNull = false;
			return ret;
		}
	}
	
	/** Returns the message looked up for key, without formatting */
	final public String getMessage(String key)
	{
		// Passes a null locale straight to lookupMessage, with no cache and no formatting, so
		// quotes and {0} stay as written.
		return lookupMessage(null, key);
	}

	/** Returns the according message to key and replaced {0} in the message with arg1 */
	final public String getMessage(String key, Object arg1)
	{
		return getMessage((Locale) null, key, arg1);
	}

	/** Returns the according message to key and replaced {0} in the message with arg1 and {1} with arg2 */
	final public String getMessage(String key, Object arg1, Object arg2)
	{
		return getMessage((Locale) null, key, arg1, arg2);
	}

	public final String getMessage(Locale locale, String key, Object arg1, Object arg2)
	{
		return getMessage(locale, key, new Object[] {arg1, arg2});
	}

	public final String getMessage(Locale locale, String key, Object arg1)
	{
		return getMessage(locale, key, new Object[] {arg1});
	}

	public abstract String lookupMessage(Locale locale, String key);

	/**
	 * A null locale means this instance's locale. Found messages are cached per "locale.key"; a
	 * missing one is not cached and gives null when returnNull is set, otherwise the key wrapped
	 * in "???", e.g. "???de_DE.title???".
	 */
	public final String getMessage(Locale locale, String key, Object[] args)
	{
		if (locale == null)
			locale = this.locale;
		MessageFormat mf = null;
		String fk = keyFor(locale, key);
		synchronized(m_entries)
		{
			mf = (MessageFormat) m_entries.get(fk);
			if(mf == null)
			{
				String msg = lookupMessage(locale, key);
				if(msg == null)
				{
					if(returnNull)
						return null;
					return "???" + fk + "???";
				}
				mf = new MessageFormat(escape(msg), locale);
				m_entries.put(fk, mf);
			}
		}
		// The cached MessageFormat is shared between threads, so formatting holds its lock,
		// outside the map lock.
		synchronized(mf) // a MessageFormat is not thread-safe
		{
			return mf.format(args);
		}
	}

	/**
	 * Doubles every apostrophe so MessageFormat prints it literally, e.g. "don't {0}" becomes
	 * "don''t {0}". Null comes back as null.
	 */
	public static String escape(String arg)
	{
		if(arg != null && arg.indexOf('\'') >= 0)
		{
			int len = arg.length();
			StringBuffer dst = new StringBuffer(len);
			for(int i = 0; i < len; i++)
			{
				char ch = arg.charAt(i);
				if(ch == '\'')
					dst.append('\'');
				dst.append(ch);
			}
			arg = dst.toString();
		}
		return arg;
	}

	/** Gives the locale default representation as string (e.g. "de_DE") */
	public static String localeKey(Locale locale)
	{
		// A null locale yields "", so its cache keys start with ".".
		if(locale == null)
			return "";
		return locale.toString();
	}

	public final String keyFor(Locale locale, String key)
	{
		return localeKey(locale) + "." + key;
	}
}
