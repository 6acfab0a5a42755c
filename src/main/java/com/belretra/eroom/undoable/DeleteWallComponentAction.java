package com.belretra.eroom.undoable;

import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.eroom.representation.Representation;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.UndoManager;
import com.belretra.util.UndoableAction;

import java.util.Vector;

/**
 * Takes a wall component out of its wall: its views leave the plan and the scene,
 * and the wall closes; undo puts it back.
 */
public class DeleteWallComponentAction implements UndoableAction {
    public WallComponent component;
    public Wall wall;

    public DeleteWallComponentAction(WallComponent component) {
        this.component = component;
        wall = component.getWall();
    }

    /**
     * Takes the component out and records the delete in the undo manager.
     */
    public void execute() {
        redo();
        UndoManager.addAction(this);
    }

    @Override
    public void undo() {
        wall.addWallComponent(component);
        setVisible(true);
    }

    @Override
    public void redo() {
        wall.wallComponents.removeElement(component);
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        Vector representations = component.getRepresentations();
        for (int i = 0; i < representations.size(); i++) {
            ((Representation) representations.elementAt(i)).setVisible(visible);
        }
        Representation.updateAll(wall.getRepresentations());
    }

    @Override
    public void dispose() {
        component = null;
        wall = null;
    }

    @Override
    public String getDescription() {
        return ApplicationConfig.getLocalizedString("DeleteWallComponentAction.description");
    }
}
