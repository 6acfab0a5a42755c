/*
 * Palette entry that passes EntryTool.class to its base and stores the given IoClass under
 * EntryTool.ioClassKey.
 */
package esign;

import java.awt.Image;

public class PaletteEntry extends PropertyBase
{

	public PaletteEntry(String key, String label, IoClass ioClass, Image smallIcon, Image bigIcon)
	{
		super(key, label, smallIcon, bigIcon, EntryTool.class);
		setProperty(EntryTool.ioClassKey, ioClass);
	}
}
