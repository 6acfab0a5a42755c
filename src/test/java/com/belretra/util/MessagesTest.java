package com.belretra.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

/** LocaleProperties and DefaultMessageResources over message files */
public class MessagesTest
{
	/**
	 * The text is written as ISO-8859-1, one byte per character.
	 */
	static void write(File file, String text) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
	}

	@Test
	public void localePropertiesLoadBaseLanguageCountryVariantAndResolveReferences() throws IOException
	{
		File dir = Files.createTempDirectory("msg").toFile();
		// Each more specific file overrides fewer keys: a comes from base, b from de, c from de_CH
		// and d from the variant.
		write(new File(dir, "m.properties"), "a=base\nb=base\nc=base\nd=base\nref=$a$\n");
		write(new File(dir, "m_de.properties"), "b=de\nc=de\nd=de\n");
		write(new File(dir, "m_de_CH.properties"), "c=ch\nd=ch\n");
		write(new File(dir, "m_de_CH_x.properties"), "d=var\n");
		LocaleProperties props = new LocaleProperties(new File(dir, "m").getPath(), new Locale("de", "CH", "x"));
		assertEquals("base", props.getString("a"));
		assertEquals("de", props.getString("b"));
		assertEquals("ch", props.getString("c"));
		assertEquals("var", props.getString("d"));
		// $a$ is replaced by the value of a.
		assertEquals("base", props.getString("ref"));
		// values of an ENCODING file are the bytes load read, decoded again
		write(new File(dir, "u.properties"), "ENCODING=UTF-8\nu=\u00c3\u00a4\n");
		assertEquals("\u00e4", new LocaleProperties(new File(dir, "u").getPath(), Locale.GERMAN).getString("u"));
	}

	@Test
	public void messagesAreFormattedAndUnknownKeysMarked() throws IOException
	{
		File dir = Files.createTempDirectory("msg").toFile();
		write(new File(dir, "m.properties"), "two={0} and {1}\nquote=it's {0}\n");
		DefaultMessageResources messages = new DefaultMessageResources(new File(dir, "m").getPath());
		messages.locale = Locale.GERMANY;
		assertEquals("x and y", messages.getMessage("two", "x", "y"));
		// In MessageFormat syntax a lone apostrophe would start quoted text. The expected result
		// keeps it and still fills {0}.
		assertEquals("it's z", messages.getMessage("quote", "z"));
		// An unknown key gives ???locale.key??? unless returnNull is set.
		assertEquals("???de_DE.none???", messages.getMessage("none", "z"));
		assertNull(messages.getMessageOrNull("none"));
		messages.returnNull = true;
		assertNull(messages.getMessage("none", "z"));

		// This reads the shipped bundle, so changing Overwrite.text breaks this line.
		DefaultMessageResources program = new DefaultMessageResources(ApplicationConfig.messageBundle);
		assertEquals("The file a.xml exists already. Replace it?", program.getMessage("Overwrite.text", "a.xml"));
	}

	@Test
	public void settingsAreWrittenAndLicenceKeysIgnored() throws IOException
	{
		// settingsFile is static, so it is restored in finally.
		String old = ApplicationConfig.settingsFile;
		File file = File.createTempFile("settings", ".properties");
		try
		{
			write(file, "License.enable_pl=true\nLastVisitedMRU.Gallery=/x\n");
			ApplicationConfig.settingsFile = file.getPath();
			ApplicationConfig config = new ApplicationConfig();
			// License keys are neither read from the settings file nor written to it.
			assertNull(config.getPropertyM("License.enable_pl"));
			assertEquals("/x", config.getPropertyM("LastVisitedMRU.Gallery"));
			config.setPropertyM("License.enable_oa", "true");
			config.setPropertyM("B3DClient.currentPath", "/y");
			ApplicationConfig reread = new ApplicationConfig();
			assertEquals("/y", reread.getPropertyM("B3DClient.currentPath"));
			assertNull(reread.getPropertyM("License.enable_oa"));
		}
		finally
		{
			ApplicationConfig.settingsFile = old;
			file.delete();
		}
	}
}
