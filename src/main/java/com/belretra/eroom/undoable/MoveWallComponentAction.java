package com.belretra.eroom.undoable;

import com.belretra.eroom.WallComponent;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.UndoManager;
import com.belretra.util.UndoableAction;

/**
 * Moves a wall component to a new position on its wall; undo puts it back.
 */
public class MoveWallComponentAction implements UndoableAction {
    public WallComponent component;
    public double x;
    public double y;
    public double oldX;
    public double oldY;

    public MoveWallComponentAction(WallComponent component, double x, double y, double oldX, double oldY) {
        this.component = component;
        this.x = x;
        this.y = y;
        this.oldX = oldX;
        this.oldY = oldY;
    }

    /**
     * Moves the component to the new position.
     *
     * @param record whether to record the move in the undo manager
     */
    public void execute(boolean record) {
        moveTo(x, y);
        if (record) {
            UndoManager.addAction(this);
        }
    }

    private void moveTo(double px, double py) {
        component.move(px - component.getFrontShape().x, py - component.getFrontShape().y);
    }

    @Override
    public void undo() {
        moveTo(oldX, oldY);
    }

    @Override
    public void redo() {
        moveTo(x, y);
    }

    @Override
    public void dispose() {
        component = null;
    }

    @Override
    public String getDescription() {
        return ApplicationConfig.getLocalizedString("MoveWallComponentAction.description");
    }
}
