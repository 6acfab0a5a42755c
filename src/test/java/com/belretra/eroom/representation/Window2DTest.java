package com.belretra.eroom.representation;

import static org.junit.Assert.assertEquals;

import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.util.UndoManager;

import esign.PathShape;
import esign.Point;
import esign.Rect;

import org.junit.Test;

public class Window2DTest {

    @Test
    public void draggingAWindowMovesItAndUndoPutsItBack() {
        Wall wall = new Wall(new Point(0, 0), new Point(4, 0), 2.5, 0.2);
        Window window = new Window(new Rect(1, 0.8, 1, 1.2));
        wall.addWallComponent(window);
        PlanEditor editor = new PlanEditor();
        Window2D window2D = new Window2D(window);
        editor.add(window2D);
        window2D.setActive(true);
        assertEquals(window2D.measureShape, window2D.activePart);

        int recorded = UndoManager.getInstance().actions.size();
        window2D.processActivePart(editor.controlGroup, true, 1.5, 0.1);
        window2D.processDrag(null, 1.8, 0.1);
        window2D.processDrag(null, 2.1, 0.3);
        window2D.processActivePart(editor.controlGroup, false, 2.1, 0.3);
        assertEquals(1.6, window.getFrontShape().x, 1e-9);
        assertEquals(1.6, ((PathShape) window2D.measureShape).getPoints()[0][0], 1e-9);
        assertEquals(recorded + 1, UndoManager.getInstance().actions.size());

        UndoManager.getInstance().undo();
        assertEquals(1, window.getFrontShape().x, 1e-9);
        assertEquals(1, ((PathShape) window2D.node.getChild(0)).getPoints()[0][0], 1e-9);
        UndoManager.getInstance().redo();
        assertEquals(1.6, window.getFrontShape().x, 1e-9);
    }
}
