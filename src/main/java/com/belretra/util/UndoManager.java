package com.belretra.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * m_index is the last applied action, -1 when none; savedIndex -2 never equals it, so after a
 * reset isClean stays false until updateSavedIndex(false).
 */
public class UndoManager
{
	public Vector listeners = new Vector();
	public Vector actions = new Vector();
	public int m_index = -1;
	public int maxSize = 10;
	//signalizes a saved state of the actional actions in the UndoManager
	public int savedIndex = -2;
	//enabled state
	public boolean enabled = true;
	//dirty flag
	public boolean dirty = false;
	
	//group collecting recorded actions, if any
	public UndoableActionGroup currentGroup = null;
	
	public static UndoManager instance = new UndoManager();

	public static UndoManager getInstance()
	{
		return instance;
	}

	/** delete all actions from stack */
	public void clear()
	{
		// Disposes every action and drops the saved point.
		m_index = -1;
		updateSavedIndex(true);
		for(Enumeration e = actions.elements(); e.hasMoreElements();)
		{
			UndoableAction action = (UndoableAction) e.nextElement();
			action.dispose();
		}
		actions.removeAllElements();
		notifyListeners(3);
	}
	
	/** set enabled or not */
	public void setEnabled(boolean enable)
	{
		if(enable == enabled)
			return;
		enabled = enable;
		notifyListeners(3);
	}
	/** determine the saved state for dirty state invalidation*/	
	public void updateSavedIndex(boolean reset)
	{
		if(reset)
			savedIndex = -2;
		else
			savedIndex = m_index;
	}
	
	/**
	 * record an action with the shared instance
	 */
	public static void addAction(UndoableAction action)
	{
		getInstance().recordAction(action);
	}

	public void recordAction(UndoableAction action)
	{
		// While a group is open, actions go into it and neither the history nor the listeners see
		// them.
		if(currentGroup != null)
		{
			currentGroup.add(action);
			return;
		}
		// Recording after an undo disposes the redo tail; a saved point inside that tail becomes
		// unreachable and is reset.
		if(m_index != actions.size() - 1)
		{
			for(int i = m_index + 1; i < actions.size(); i++)
			{
				((UndoableAction) actions.elementAt(i)).dispose();
			}

			actions.setSize(m_index + 1);
			if(savedIndex > m_index)
				updateSavedIndex(true);
		}
		actions.addElement(action);
		m_index = actions.size() - 1;

		// Drops the oldest actions beyond maxSize and moves savedIndex down with them, e.g. with
		// maxSize 10 an eleventh action drops the first, m_index becomes 9 and savedIndex 5
		// becomes 4.
		while(maxSize < actions.size())
		{
			((UndoableAction) actions.elementAt(0)).dispose();
			actions.removeElementAt(0);
			m_index = actions.size() - 1;
			savedIndex--;
		}
		notifyListeners(2);
	}
	
	/** whether there is an undone action to do again */
	public boolean canRedo()
	{
		return enabled && m_index < actions.size() - 1;
	}

	/** the action that {@link #redo()} would do again, null if there is none */
	public UndoableAction getRedoEntry()
	{
		return canRedo() ? (UndoableAction) actions.elementAt(m_index + 1) : null;
	}

	/** takes back the last action */
	public void undo()
	{
		if(!enabled || m_index < 0)
			return;
		((UndoableAction) actions.elementAt(m_index)).undo();
		m_index--;
		notifyListeners(3);
	}

	/** does the last undone action again */
	public void redo()
	{
		if(!canRedo())
			return;
		m_index++;
		((UndoableAction) actions.elementAt(m_index)).redo();
		notifyListeners(3);
	}

	/** whether the history stands where it was last saved */
	public boolean isClean()
	{
		// Independent of the dirty field, which isDirty returns as set.
		return savedIndex == m_index;
	}

	/**
	 * returns the dirty flag
	 */ 
	public boolean isDirty()
	{
		return dirty;		
	}

	/**
	 * Listeners are called in order on the calling thread.
	 */
	private void notifyListeners(int type)
	{
		UndoManagerEvent event = new UndoManagerEvent(this, type);
		for(int i = 0; i < listeners.size(); i++)
		{
			((UndoManagerListener) listeners.elementAt(i)).undoManagerChanged(event);
		}
	}
}
