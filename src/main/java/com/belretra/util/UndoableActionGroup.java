/*
 * Undo walks the actions from last to first, so each is undone in the state it left, and redo
 * walks them in the order they were added.
 */
package com.belretra.util;

import java.util.Vector;

/**
 * Several actions that are undone and redone as one.
 */
public class UndoableActionGroup implements UndoableAction
{
	public Vector actions = new Vector();
	public String description;

	public void add(UndoableAction action)
	{
		actions.addElement(action);
	}

	public void undo()
	{
		for(int i = actions.size() - 1; i >= 0; i--)
			((UndoableAction) actions.elementAt(i)).undo();
	}

	public void redo()
	{
		for(int i = 0; i < actions.size(); i++)
			((UndoableAction) actions.elementAt(i)).redo();
	}

	public void dispose()
	{
		for(int i = 0; i < actions.size(); i++)
			((UndoableAction) actions.elementAt(i)).dispose();
		// Emptying the list after disposing keeps this group from undoing or redoing those
		// disposed actions again.
		actions.removeAllElements();
	}

	public String getDescription()
	{
		return description;
	}
}
