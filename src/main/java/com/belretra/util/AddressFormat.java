package com.belretra.util;

/**
 * Formats a postal address: one part per line, postcode and city on one line,
 * empty parts left out.
 */
public class AddressFormat {

	public String lineSeparator = System.getProperty("line.separator");

	public String format(String name, String street, String postcode, String city, String country) {
		StringBuffer text = new StringBuffer();
		append(text, name);
		append(text, street);
		append(text, join(postcode, city));
		append(text, country);
		return text.toString();
	}

	private static String join(String postcode, String city) {
		if (isEmpty(postcode)) {
			return city;
		}
		return isEmpty(city) ? postcode : postcode.trim() + " " + city.trim();
	}

	private void append(StringBuffer text, String part) {
		if (isEmpty(part)) {
			return;
		}
		if (text.length() > 0) {
			text.append(lineSeparator);
		}
		text.append(part.trim());
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
