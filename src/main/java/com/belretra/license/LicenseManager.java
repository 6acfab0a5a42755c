package com.belretra.license;

import com.belretra.util.Log;

import java.io.File;

/**
 * The licence check. A licence is the file <code>license.exw</code> in the
 * home folder, signed for this machine. No such licence can be made or
 * verified in this build, so the check refuses: there are no licence options
 * and the "License." properties stay unset, which keeps the licensed actions
 * and menus disabled.
 */
public final class LicenseManager
{
	public static final String LICENSE_FILE = "license.exw";

	private LicenseManager()
	{
	}

	/** the value of a licence option, null if no valid licence grants it */
	public static String getOption(String name)
	{
		if (new File(LICENSE_FILE).exists())
			Log.log(Log.WARNING, LICENSE_FILE + " cannot be verified; option " + name + " is not granted");
		return null;
	}
}
