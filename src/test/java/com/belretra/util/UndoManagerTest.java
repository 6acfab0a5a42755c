package com.belretra.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UndoManagerTest
{
	static class Step implements UndoableAction
	{
		final List log;
		final String name;
		boolean disposed;

		Step(List log, String name)
		{
			this.log = log;
			this.name = name;
		}

		public void undo() { log.add("undo " + name); }
		public void redo() { log.add("redo " + name); }
		public void dispose() { disposed = true; }
		public String getDescription() { return name; }
	}

	@Test
	public void recordsTrimsClearsAndNotifies()
	{
		UndoManager manager = new UndoManager();
		// With maxSize 2, the third record drops the oldest action a and disposes it.
		manager.maxSize = 2;
		final List events = new ArrayList();
		manager.listeners.add(new UndoManagerListener() {
			public void undoManagerChanged(UndoManagerEvent e) { events.add(Integer.valueOf(e.type)); }
		});
		List log = new ArrayList();
		Step a = new Step(log, "a"), b = new Step(log, "b"), c = new Step(log, "c");
		manager.recordAction(a);
		// Marks index 0, which is action a, as saved.
		manager.updateSavedIndex(false);
		assertEquals(0, manager.savedIndex);
		manager.recordAction(b);
		manager.recordAction(c);
		assertTrue(a.disposed);
		assertEquals(2, manager.actions.size());
		// m_index points at the last done action: 1 when two are kept.
		assertEquals(1, manager.m_index);
		// Trimming removed the saved action, so savedIndex becomes -1.
		assertEquals(-1, manager.savedIndex);
		// Each record sends one event.
		assertEquals(3, events.size());

		manager.undo();
		assertEquals("undo c", log.get(0));
		assertSame(c, manager.getRedoEntry());
		// a new action drops what was undone
		Step d = new Step(log, "d");
		manager.recordAction(d);
		assertTrue(c.disposed);
		assertFalse(manager.canRedo());

		manager.clear();
		assertEquals(0, manager.actions.size());
		assertEquals(-1, manager.m_index);
		// After clear, savedIndex is -2, which differs from the -1 left by trimming.
		assertEquals(-2, manager.savedIndex);
		assertTrue(b.disposed && d.disposed);
		// clear sends an event of type 3.
		assertEquals(Integer.valueOf(3), events.get(events.size() - 1));
	}

	@Test
	public void groupIsUndoneAsOne()
	{
		UndoManager manager = new UndoManager();
		List log = new ArrayList();
		UndoableActionGroup group = new UndoableActionGroup();
		// While currentGroup is set, recordAction adds to the group and not to the list. The group
		// is then recorded as one entry.
		manager.currentGroup = group;
		manager.recordAction(new Step(log, "a"));
		manager.recordAction(new Step(log, "b"));
		manager.currentGroup = null;
		manager.recordAction(group);
		assertEquals(1, manager.actions.size());
		manager.undo();
		manager.redo();
		// A group is undone in reverse order and redone in forward order.
		assertEquals("[undo b, undo a, redo a, redo b]", log.toString());
	}
}
