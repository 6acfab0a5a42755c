package com.belretra.parkettstudio;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.eroom.representation.PlanEditor;
import com.belretra.eroom.representation.Window2D;
import com.belretra.util.UndoManager;

import esign.InteriorFile;
import esign.ItemRef;
import esign.LayoutResult;
import esign.PathShape;
import esign.Point;
import esign.View3DPanel;
import esign.ViewCommandToolBar;
import esign.ViewController;
import esign.X3DNodeBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import com.belretra.parkettstudio.ui.EditGalleryAction;

/**
 * Konstruktionsmodus: der 2D-Plan (PlanEditor) neben der 3D-Ansicht. Bearbeitet
 * das Projekt; ein aus der Galerie uebernommenes Interieur wird hier als Raum
 * bearbeitet und wieder gespeichert.
 */
public class ConstructionView extends JPanel implements ViewController {
    public final PlanEditor plan = new PlanEditor();
    public final View3DPanel view3D = new View3DPanel();
    public final UndoManager history = UndoManager.getInstance();

    /** das Interieur der Galerie, das gerade bearbeitet wird, sonst null */
    public InteriorFile.Interior interior;
    public InteriorFile interiorFile;

    public ConstructionView() {
        super(new BorderLayout());
        // The plan's container goes on the left and the 3D view on the right. A resize weight of
        // 0.5 splits any extra width equally between them.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, plan.getGraphicsManager().getContainer(), view3D);
        splitPane.setResizeWeight(0.5);
        add(new ViewCommandToolBar(SwingConstants.HORIZONTAL, true, this), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /** was ein Ziehen im Plan tut: 1 Zoom, 2 Verschieben, sonst Auswaehlen (siehe ViewCommandToolBar) */
    public void setDefaultViewCommand(int command) {
        plan.viewCommand = command;
    }

    /** zeigt die Ansicht (true) oder verbirgt sie */
    public void activate(boolean active) {
        // Scaling runs on every show because it depends on the plan container's size at that
        // moment.
        setVisible(active);
        if (active)
            rescaleViews();
    }

    /** stellt die 3D-Kamera auf ihre Ausgangslage */
    public void setDefaultCursorPosition() {
        view3D.yaw = 0.6f;
        view3D.pitch = 0.5f;
        view3D.repaint();
    }

    /** passt den Massstab des Plans an die Groesse des Projekts an */
    public void rescaleViews() {
        Project project = ((ParkettstudioClient) ParkettstudioClient.client).model;
        // The bounds start as the unit square at the origin, so the origin is never right of or
        // below 0 and the span is at least 1. Example: walls from (-1, 0) to (6, 4) give origin
        // (-1, 0) and span max(7, 4) = 7.
        double minX = 0, minY = 0, maxX = 1.0, maxY = 1.0;
        for (int i = 0; i < project.walls.size(); i++) {
            double[][] polygon = ((Wall) project.walls.elementAt(i)).getWallPolygon();
            for (int p = 0; p < polygon[0].length; p++) {
                minX = Math.min(minX, polygon[0][p]);
                minY = Math.min(minY, polygon[1][p]);
                maxX = Math.max(maxX, polygon[0][p]);
                maxY = Math.max(maxY, polygon[1][p]);
            }
        }
        double max = Math.max(maxX - minX, maxY - minY);
        plan.originX = minX;
        plan.originY = minY;
        // The larger span is fitted into the smaller side of the plan minus 40 pixels. A plan of
        // 40 pixels or less keeps its old scale. Example: a 540 x 600 container and a span of 7
        // give (540 - 40) / (7 * PIXELS_PER_UNIT).
        int size = Math.min(plan.getGraphicsManager().getContainer().getWidth(),
            plan.getGraphicsManager().getContainer().getHeight());
        if (size > 40)
            plan.setScale((size - 40) / (max * PlanEditor.PIXELS_PER_UNIT));
        view3D.repaint();
    }

    /**
     * Zeigt das Projekt: Waende und Fenster im Plan und in 3D, die Bodenflaechen mit
     * ihren gelegten Stuecken im Plan und in 3D (die Formen, die die Verlegung gebaut hat).
     */
    public void showProject(Project project) {
        // The active element is cleared before the shapes are removed, so no removed shape stays
        // selected.
        plan.getGraphicsManager().activate(null);
        plan.plan.children.clear();
        for (int i = 0; i < project.floorRegions.size(); i++) {
            FloorRegion region = (FloorRegion) project.floorRegions.elementAt(i);
            X3DNodeBase layout = (X3DNodeBase) project.layouts.get(region);
            // A region with no entry in project.layouts shows only its outline, in the plan and in
            // 3D.
            if (layout != null) {
                for (int j = 0; j < layout.placedItems.size(); j++)
                    addShape(((ItemRef) layout.placedItems.elementAt(j)).outline, new Color(222, 184, 135), 0.002);
            }
            double[][] outline = new double[2][region.points.size()];
            for (int j = 0; j < region.points.size(); j++) {
                outline[0][j] = ((Point) region.points.elementAt(j)).x;
                outline[1][j] = ((Point) region.points.elementAt(j)).y;
            }
            addShape(outline, null, 0.01);
        }
        for (int i = 0; i < project.walls.size(); i++) {
            Wall wall = (Wall) project.walls.elementAt(i);
            double[][] polygon = wall.getWallPolygon();
            addShape(polygon, Color.gray, 0.005);
            Vector components = wall.getWallComponents();
            for (int j = 0; j < components.size(); j++) {
                if (components.elementAt(j) instanceof Window) {
                    Window2D window = new Window2D((Window) components.elementAt(j));
                    plan.add(window);
                }
            }
        }
        view3D.showWalls(project.walls);
        for (int i = 0; i < project.floorRegions.size(); i++) {
            X3DNodeBase layout = (X3DNodeBase) project.layouts.get(project.floorRegions.elementAt(i));
            if (layout != null)
                view3D.browser.addRootNode(((LayoutResult) layout.renderer).node);
        }
        rescaleViews();
        plan.getGraphicsManager().getContainer().repaint();
    }

    private void addShape(double[][] points, Color fill, double lineWidth) {
        PathShape shape = new PathShape(null, plan.getDocument());
        shape.setPoints(points);
        shape.setLineWidth(lineWidth);
        shape.setFillColor(fill);
        plan.plan.add(shape);
    }

    /** ob ein Interieur der Galerie bearbeitet wird */
    public boolean hasChanges() {
        // This is true whenever a gallery interior is open, whether or not anything was edited.
        return interior != null;
    }

    /**
     * Uebernimmt die Groesse des bearbeiteten Raums in das Interieur und speichert
     * die Galerie.
     */
    public boolean saveChanges() {
        Project project = ((ParkettstudioClient) ParkettstudioClient.client).model;
        if (!project.floorRegions.isEmpty()) {
            // Only the first region counts. The room built by apply starts at the origin, so its
            // largest x and y are its width and depth; corners up to (4, 3) give 4 by 3.
            FloorRegion region = (FloorRegion) project.floorRegions.elementAt(0);
            double maxX = 0, maxY = 0;
            for (int i = 0; i < region.points.size(); i++) {
                maxX = Math.max(maxX, ((Point) region.points.elementAt(i)).x);
                maxY = Math.max(maxY, ((Point) region.points.elementAt(i)).y);
            }
            interior.width = maxX;
            interior.depth = maxY;
            EditGalleryAction.saveInterior(interiorFile);
        }
        // Without a region the gallery is not saved, but the interior is still released and true
        // is returned.
        interior = null;
        history.updateSavedIndex(false);
        return true;
    }

    /**
     * Bearbeitet den Boden eines Interieurs als rechteckigen Raum.
     */
    public void apply(InteriorFile.Interior selected, InteriorFile file) {
        ParkettstudioClient client = (ParkettstudioClient) ParkettstudioClient.client;
        // The room gets no product and no pattern. The interior is set only after createRoom,
        // which replaces the project.
        client.createRoom(selected.width, selected.depth, null, null);
        client.setDocumentName(selected.name);
        interior = selected;
        interiorFile = file;
    }
}
