package esign;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * A tool gets the input of the views while it is the active tool of the
 * router. Input a tool does not handle is ignored.
 */
public abstract class Tool {

    public EventRouter router;
    /** The property (palette entry) the tool was made for, if any. */
    public PropertyBase property;
    public boolean active;

    public void setRouter(EventRouter router) {
        this.router = router;
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public void focusGained(InteractiveView view) {
    }

    public void focusLost(InteractiveView view) {
    }

    public void keyPressed(KeyEvent event, InteractiveView view) {
    }

    public void keyReleased(KeyEvent event, InteractiveView view) {
    }

    public void mousePressed(MouseEvent event, InteractiveView view) {
    }

    public void mouseReleased(MouseEvent event, InteractiveView view) {
    }

    public void mouseClicked(MouseEvent event, InteractiveView view) {
    }

    public void mouseDragged(MouseEvent event, InteractiveView view) {
    }

    public void mouseEntered(MouseEvent event, InteractiveView view) {
    }

    public void mouseExited(MouseEvent event, InteractiveView view) {
    }

    public void mouseWheelMoved(MouseWheelEvent event, InteractiveView view) {
    }

    public void mouseMoved(MouseEvent event, InteractiveView view) {
    }

    public void mouseHover(MouseEvent event, InteractiveView view) {
    }
}
