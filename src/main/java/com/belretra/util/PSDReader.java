/*
 * Declares a reader type with two empty nested classes.
 */
package com.belretra.util;

import java.util.ArrayList;

public class PSDReader {
	public PSDReader() {
		new ArrayList();
	}

	public static class Channel {
	}

	public static class LayerInfo {
	}
}
