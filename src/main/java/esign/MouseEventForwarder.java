/*
 * Converts AWT 1.1 MouseEvent callbacks into AWT 1.0 Event objects and passes them to the source
 * component's handleEvent. Each callback copies the timestamp and coordinates and sets the event
 * type to match the callback.
 */
package esign;

import com.belretra.util.Log;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * <p>Adapter class to aid AWT 1.1 events in finding their way to
 * Components which still handle AWT 1.0 events.</p>
 */
public final class MouseEventForwarder extends MouseAdapter implements MouseMotionListener
{
    /**
     * When true, each converted Event is also passed to the source component's parent.
     */
    private boolean forwardToParent = false;

    public MouseEventForwarder(Component eventSource)
    {
        // Registers for both click and motion callbacks, so every mouse event type listed below is
        // converted.
        eventSource.addMouseListener(this);
        eventSource.addMouseMotionListener(this);
    }
    
    public final void mousePressed(MouseEvent e)
    {
        Component c = (Component)e.getSource();
        Log.log(Log.DEBUG, "Received AWT 1.1 Event! Converting and resending as 1.0 Event");
        // Only the press event carries the real modifiers and click count. The other events pass 0
        // modifiers, and enter and exit set a click count of 1.
        Event evt = new Event(c, e.getWhen(), Event.MOUSE_DOWN, e.getX(), e.getY(), 0, e.getModifiers());
        evt.clickCount = e.getClickCount();
        c.handleEvent(evt);
        if (forwardToParent)
            c.getParent().handleEvent(evt);
    }

    public final void mouseEntered(MouseEvent e)
    {
        Component c = (Component)e.getSource();
        Event evt = new Event(c, e.getWhen(), Event.MOUSE_ENTER, e.getX(), e.getY(), 0, 0);
        evt.clickCount = 1;
        c.handleEvent(evt);
        if (forwardToParent)
            c.getParent().handleEvent(evt);
    }

    public final void mouseExited(MouseEvent e)
    {
        Component c = (Component)e.getSource();
        Event evt = new Event(c, e.getWhen(), Event.MOUSE_EXIT, e.getX(), e.getY(), 0, 0);
        evt.clickCount = 1;
        c.handleEvent(evt);
        if (forwardToParent)
            c.getParent().handleEvent(evt);
    }

    public final void mouseReleased(MouseEvent e)
    {
        Component c = (Component)e.getSource();
        Event evt = new Event(c, e.getWhen(), Event.MOUSE_UP, e.getX(), e.getY(), 0, 0);
        c.handleEvent(evt);
        if (forwardToParent)
            c.getParent().handleEvent(evt);
    }

    public final void mouseMoved(MouseEvent e)
    {
        Component c = (Component)e.getSource();
        Event evt = new Event(c, e.getWhen(), Event.MOUSE_MOVE, e.getX(), e.getY(), 0, 0);
        c.handleEvent(evt);
        if (forwardToParent)
            c.getParent().handleEvent(evt);
    }

    public final void mouseDragged(MouseEvent e)
    {
        Component c = (Component)e.getSource();
        Event evt = new Event(c, e.getWhen(), Event.MOUSE_DRAG, e.getX(), e.getY(), 0, 0);
        c.handleEvent(evt);
        if (forwardToParent)
            c.getParent().handleEvent(evt);
    }
}
