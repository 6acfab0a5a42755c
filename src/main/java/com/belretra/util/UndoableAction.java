package com.belretra.util;

import esign.HistoryEntry;

/**
 * A change recorded in the {@link UndoManager}, which can be taken back and done again.
 */
public interface UndoableAction extends HistoryEntry
{
	void undo();

	void redo();

	/** frees what the action holds; it is no longer undone or redone */
	void dispose();
}
