/*
 * Event delivered to timer listeners, carrying the source timer and its action command.
 */
package com.belretra.util;

import java.util.EventObject;

public class TimerEvent extends EventObject
{
	public String actionCommand;

	public TimerEvent(Object source, long time, String actionCommand)
	{
		super(source);
		this.actionCommand = actionCommand;
	}
}
