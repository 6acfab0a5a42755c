package com.belretra.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * This is like {@link java.util.ResourceBundle} but a Properties object, only. This
 * allows easy access (using get) to the properties and to see their keys (using keys).
 */
public class LocaleProperties extends Properties {
	
	/** The locale in use for this properties object */
	public Locale locale = null;
	
	/**
 	 * Loads localized Properties from an {@link Utilities#getResourceAsStream(java.lang.String) Utilities.getResourceAsStream}. The name of
	 * the properties resource is constructed by appending the strings
	 * "_language", "_country", and "_variant" (separated by "_") 
	 * from the specified <code>locale</code> to the specified
	 * <code>baseName</code>.
	 * Setting the property "ENCODING" will transform all values to this encoding, i.e.
	 * interpreting the string from "ISO8859_1" (for instance) and giving a string back "in Java-encoding".
	 * @param baseName the base name of the resource to be loaded
	 * @param locale the locale default to load from
	 */
	public LocaleProperties(String baseName, Locale locale) {
		try{
			InputStream is = Utilities.getResourceAsStream( baseName+".properties");
			load(is);
			is.close();
			    
			// try to load language localized properties
			try {
				is = Utilities.getResourceAsStream(baseName + "_" + locale.getLanguage() + ".properties");
				load(is);
				is.close();
			} catch (Exception e) {
			}
		
			// try to load country localized properties
			try {
				is = Utilities.getResourceAsStream(baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties");
				load(is);
				is.close();
			} catch (Exception e) {
			}
				  
			// try to load variant localized properties
			try {
				is = Utilities.getResourceAsStream(	baseName + "_" + locale.getLanguage() + "_" + locale.getCountry()
					+ "_" + locale.getVariant() + ".properties");
				load(is);
				is.close();
			} catch (Exception e) {
			}
			
			// Properties.load reads ISO-8859-1, so each value is turned back into those bytes and
			// decoded with the charset named by ENCODING, ENCODING itself included. An unknown
			// charset raises an IOException caught below, leaving later values unconverted.
			String encodingFrom = getProperty("ENCODING");
			if(encodingFrom	!= null)
			{
				for(Enumeration keys = keys();keys.hasMoreElements();)
				{
					Object ok = keys.nextElement();
					String d = (String)get(ok);
					put(ok, new String(d.getBytes("ISO-8859-1"), encodingFrom));
				}
					
			}				
			
			  
		}catch (IOException _e) {
			System.out.println("LocaleProperties "+baseName+" konnten nicht geladen werden\n"+_e.toString());
		}
	    this.locale = locale;
  	}
	
	/** get a property with key _s */
	public final String getString(String _s){
		return getProperty(_s);
	}
	
	
	/**
	 * References are resolved after every file, so a "$key$" in a localized file can point to a
	 * key loaded earlier.
	 */
	@Override
	public synchronized void load(InputStream inStream) throws IOException 
	{
		super.load(inStream);
		resolveReferences();
	}
	
	/** resolve "$..$" references */
	public final void resolveReferences () {
		Hashtable	replace = new Hashtable();

		for (Enumeration esKeys=keys (); esKeys.hasMoreElements (); ) {
			String sKey =(String)esKeys.nextElement();
			String sValue = (String)get (sKey);

			if (sValue == null)
				continue;
				
			if (sValue.startsWith ("$") && sValue.endsWith ("$")) {
				String	sRealValue = (String)get (sValue.substring (
					"$".length (), sValue.length () - "$".length ()));
					
				if (sRealValue != null) {
					Log.info ("key '"+sKey+"': replacing '"+sValue+"' with '"+sRealValue+"'");
					put (sKey, sRealValue);
				}
			}
		}		
	}	
}
