package esign;

import java.awt.event.MouseEvent;

/**
 * The selection tool: it follows the element under the mouse and selects the
 * one pressed on.
 */
public class DefaultTool extends Tool {

    @Override
    public void mouseMoved(MouseEvent event, InteractiveView view) {
        router.hitTracker.update(view, event.getX(), event.getY());
    }

    @Override
    public void mousePressed(MouseEvent event, InteractiveView view) {
        view.setSelection(router.hitTracker.update(view, event.getX(), event.getY()));
    }

    @Override
    public void mouseExited(MouseEvent event, InteractiveView view) {
        router.hitTracker.clear();
    }
}
