package com.belretra.util;

import java.util.ArrayList;

public class PSDReader {
	public PSDReader() {
		new ArrayList();
	}
}
