package com.belretra.util;

import java.util.EventObject;

/** tells that the {@link UndoManager} changed */
public class UndoManagerEvent extends EventObject
{
	/** an action was recorded */
	public static final int RECORDED = 2;
	/** the state changed (cleared, enabled, undone or redone) */
	public static final int CHANGED = 3;

	public int type;

	public UndoManagerEvent(UndoManager source, int type)
	{
		super(source);
		this.type = type;
	}
}
