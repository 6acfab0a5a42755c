package esign;

import java.util.List;

/**
 * Makes the handles of a part that cannot be resized: dragging any of them
 * moves the part.
 */
public final class FixedHandles {

    public static void addHandle(GraphicalPart part, List handles, int direction) {
        handles.add(new Layer(part, "move", direction));
    }

    /** The move handle and the four corners. */
    public static void addHandles(GraphicalPart part, List handles) {
        ResizeHandles.addMoveHandle(part, handles);
        addHandle(part, handles, 9);
        addHandle(part, handles, 17);
        addHandle(part, handles, 20);
        addHandle(part, handles, 12);
    }
}
