package com.belretra.jdbc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text file of separated values line by line. Fields may be enclosed in
 * quote characters; a doubled quote inside such a field stands for one quote.
 */
public final class CSVReader {
	private final BufferedReader reader;
	private final char separator;
	private final char quote;
	private final boolean trimFields;
	private List fields = new ArrayList();

	/**
	 * @param fileName file to read (UTF-8)
	 * @param separator character between two fields
	 * @param quote character that encloses a field
	 * @param headerLine true when the first line holds column names and is skipped
	 * @param trimFields true when blanks around unquoted fields are removed
	 */
	public CSVReader(String fileName, char separator, char quote, boolean headerLine, boolean trimFields)
			throws IOException {
		this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
		this.separator = separator;
		this.quote = quote;
		this.trimFields = trimFields;
		if (headerLine) {
			next();
		}
	}

	/**
	 * Moves to the next line that is not empty.
	 * @return false at the end of the file
	 */
	public boolean next() throws IOException {
		String line;
		do {
			line = reader.readLine();
			if (line == null) {
				return false;
			}
		} while (line.trim().length() == 0);
		fields = split(line);
		return true;
	}

	private List split(String line) throws IOException {
		List result = new ArrayList();
		StringBuffer field = new StringBuffer();
		boolean quoted = false;
		boolean wasQuoted = false;
		for (int i = 0; ; i++) {
			if (i == line.length()) {
				if (!quoted) {
					break;
				}
				// a quoted field goes on in the next line
				String next = reader.readLine();
				if (next == null) {
					break;
				}
				field.append('\n');
				line = next;
				i = -1;
				continue;
			}
			char c = line.charAt(i);
			if (quoted) {
				if (c == quote && i + 1 < line.length() && line.charAt(i + 1) == quote) {
					field.append(quote);
					i++;
				} else if (c == quote) {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == quote) {
				quoted = true;
				wasQuoted = true;
			} else if (c == separator) {
				result.add(finish(field, wasQuoted));
				field.setLength(0);
				wasQuoted = false;
			} else {
				field.append(c);
			}
		}
		result.add(finish(field, wasQuoted));
		return result;
	}

	private String finish(StringBuffer field, boolean wasQuoted) {
		return (trimFields && !wasQuoted) ? field.toString().trim() : field.toString();
	}

	/**
	 * @return the field at the index of the current line, null where the line is shorter
	 */
	public String getField(int index) {
		return index < fields.size() ? (String) fields.get(index) : null;
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
