package esign;

import java.awt.event.MouseEvent;

/**
 * The tool of a palette entry: a click creates a new object of the entry's
 * class at the mouse position, through the "create child" command of the
 * view's contents.
 */
public class EntryTool extends Tool {

    /** The key under which a palette entry keeps its IoClass. */
    public static final String ioClassKey = "ioClass";

    @Override
    public void mouseReleased(MouseEvent event, InteractiveView view) {
        IoClass ioClass = (IoClass) property.getValue(ioClassKey);
        CreationRequest request = new CreationRequest("create child");
        request.location = new Point2(event.getX(), event.getY());
        request.newObject = ioClass.create();
        Command command = view.getContents().getCommand(request);
        if (command != null)
            command.execute();
    }
}
