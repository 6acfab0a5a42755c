package com.belretra.util;

import java.util.EventObject;

/** tells that the {@link UndoManager} changed */
public class UndoManagerEvent extends EventObject
{
	public int type;

	public UndoManagerEvent(UndoManager source, int type)
	{
		super(source);
		this.type = type;
	}
}
