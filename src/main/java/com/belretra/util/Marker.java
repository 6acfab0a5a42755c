/*
 * A typed marker holding named attributes in a map; setting a name again replaces its value, and
 * ints are stored as Integer.
 */
package com.belretra.util;

import java.util.HashMap;

public class Marker implements IMarker
{
	public String type;
	public HashMap attributes = new HashMap();

	public Marker(String type)
	{
		this.type = type;
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	public void setIntAttribute(String name, int value)
	{
		attributes.put(name, Integer.valueOf(value));
	}
}
