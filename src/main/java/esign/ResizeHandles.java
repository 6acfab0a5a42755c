package esign;

import java.util.List;

/**
 * Makes the handles of a part that can be resized: a move handle over the
 * figure and a resize handle at each side and corner.
 */
public final class ResizeHandles {

    /** The handle directions: E, SE, S, SW, W, NW, N, NE. */
    public static final int[] DIRECTIONS = { 16, 20, 4, 12, 8, 9, 1, 17 };

    public static void addMoveHandle(GraphicalPart part, List handles) {
        handles.add(new Layer(part, "move", 0));
    }

    public static void addHandle(GraphicalPart part, List handles, int direction) {
        handles.add(new Layer(part, "resize", direction));
    }

    public static void addHandles(GraphicalPart part, List handles) {
        addMoveHandle(part, handles);
        for (int i = 0; i < DIRECTIONS.length; i++)
            addHandle(part, handles, DIRECTIONS[i]);
    }
}
