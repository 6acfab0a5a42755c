package esign;

import static org.junit.Assert.*;

import com.belretra.util.Marker;
import com.belretra.util.UndoManager;
import com.belretra.util.UndoableAction;

import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.junit.Test;

public class ClientPartsTest
{
    @Test
    public void redoActionFollowsTheHistoryAndRedoes()
    {
        UndoManager history = new UndoManager();
        RedoAction redo = new RedoAction(new ActionContext(history));
        assertFalse(redo.isEnabled());
        final int[] state = {0};
        history.recordAction(new UndoableAction() {
            public void undo() { state[0]--; }
            public void redo() { state[0]++; }
            public void dispose() { }
            public String getDescription() { return "move"; }
        });
        history.undo();
        assertTrue(redo.isEnabled());
        assertEquals("Redo move", redo.getValue(Action.NAME));
        redo.actionPerformed(null);
        assertEquals(0, state[0]);
        assertFalse(redo.isEnabled());
        assertEquals("Redo", redo.getValue(Action.NAME));
    }

    @Test
    public void problemMarkersGetSeverityAndMessageOnTheEventThread() throws Exception
    {
        ProblemMarkerLogger logger = new ProblemMarkerLogger();
        logger.logWarning("careful");
        logger.logSevere("broken");
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        Marker marker = (Marker) logger.markers.get(0);
        assertEquals(1, marker.attributes.get("severity"));
        assertEquals("careful", marker.attributes.get("message"));
        assertEquals(2, ((Marker) logger.markers.get(1)).attributes.get("severity"));
    }

    @Test
    public void mouseEventsReachTheOldHandleEventAndToolBarSetsViewCommand()
    {
        final List ids = new ArrayList();
        Component c = new Component() {
            public boolean handleEvent(Event e) { ids.add(e.id); return true; }
        };
        new MouseEventForwarder(c);
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 3, 4, 1, false));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 4, 0, false));
        assertEquals("[" + Event.MOUSE_DOWN + ", " + Event.MOUSE_DRAG + "]", ids.toString());

        final int[] command = {-1};
        ViewCommandToolBar bar = new ViewCommandToolBar(0, false, new ViewController() {
            public void setDefaultViewCommand(int c) { command[0] = c; }
        });
        assertEquals(3, command[0]);
        bar.zoomButton.doClick();
        assertEquals(1, command[0]);
    }
}
