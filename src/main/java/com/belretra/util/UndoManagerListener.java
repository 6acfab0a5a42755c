package com.belretra.util;

import java.util.EventListener;

/** is told each time the {@link UndoManager} changes */
public interface UndoManagerListener extends EventListener
{
	void undoManagerChanged(UndoManagerEvent e);
}
