/*
 * Carries a progress value with its range and an update interval; the public constructor fixes the
 * range at 0 to 100.
 */
package com.belretra.util;

import java.util.EventObject;

public class ProgressEvent extends EventObject
{
	public int minimum = 0;
	public int maximum = 100;
	public int value;
	public int interval = -1;

	private ProgressEvent(Object source, int id, int minimum, int maximum, int value, int interval) {
		super(source);
		this.minimum = minimum;
		this.maximum = maximum;
		this.value = value;
		this.interval = interval;
		// A positive interval below 5 is raised to 5, while -1 is kept, so 2 becomes 5.
		if(interval < 5 && interval != -1)
			this.interval = 5;
	}
	
	public ProgressEvent(Object source, int id, int value, int interval)
	{
		this(source, id, 0, 100, value, interval);
	}
	}
