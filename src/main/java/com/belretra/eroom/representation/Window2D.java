package com.belretra.eroom.representation;

import com.belretra.eroom.Window;
import com.belretra.eroom.undoable.MoveWallComponentAction;
import com.belretra.util.Log;

import esign.AttributeSet;
import esign.ShapeGroup;
import esign.PathShape;
import esign.Point;
import esign.Rect;
import esign.BasicShape;
import esign.RectShape;
import esign.Transform2D;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * 2D representation of a wall window.
 */
public class Window2D extends Representation2D {
    public Window window;

    /**
     * Marker at the first point of the wall.
     */
    public RectShape anchorMarker;

    /**
     * Front-shape position captured when a drag starts. It is reset to null only after a move has
     * been recorded.
     */
    public Point dragStart;

    public Window2D(Window element) {
        super(element);
        window = element;
    }
    @Override
    public void update() {

        // First call builds the group whose child 0 is the window outline. addMeasureLine and
        // processDrag read it by that index.
        if (node == null) {

            node = new ShapeGroup(null, editor.getDocument());
            node.owner = this;
            registerNode();

            PathShape measureLine = new PathShape(null, editor.getDocument());
            measureLine.setLineWidth(0);
            measureLine.setFillColor(new Color(20, 140, 200));

            node.add(measureLine);

        }

        PathShape shape = (PathShape) node.getChild(0);
        shape.setPoints(window.getTopPoints(null));
        shape.setTransform(window.getWall().getPlanToLocal());

        // controls is non-empty only while active, which is when anchorMarker and measureShape
        // exist for onScaleChanged.
        int count = controls.size();

        // update measurement line
        if (count >0) {

            onScaleChanged(editor.getScale());
            PathShape measureLine = (PathShape) measureShape;
            measureLine.setTransform(shape.getTransform());
            measureLine.setPoints(shape.getPoints());

        }

        // Every update marks the document modified and repaints.
        editor.getDocument().modified = true;
        editor.getGraphicsManager().getContainer().repaint();
    }


    /**
     * Copies the outline's transform and points. The line joins controls even when geometry
     * controls are off, so update keeps it in step.
     */
    public final void addMeasureLine(AttributeSet appearanceBox) {
        PathShape measureLine = new PathShape(null, editor.getDocument());
        PathShape shape = (PathShape) node.getChild(0);
        measureLine.setTransform(shape.getTransform());
        measureLine.setPoints(shape.getPoints());

        measureLine.setLineColor(Color.red);
        measureLine.setFillColor(new Color(40, 160, 220));
        measureShape = measureLine;
        if (isGeometryControllsEnabled()) {
            appearanceBox.add(measureShape);
        }
        controls.addElement(measureShape);
    }

    public final void addStartMarker(AttributeSet appearanceBox) {

        // Initial size only; onScaleChanged resizes it and centers it on the wall's first point.
        anchorMarker = new RectShape(null, editor.getDocument());
        Point p = window.getWall().getPoint(0);
        anchorMarker.setX(p.x);
        anchorMarker.setY(p.y);

        anchorMarker.setWidth(0.002);
        anchorMarker.setHeight(0.002);
        anchorMarker.setLineColor(Color.black);
        anchorMarker.setFillColor(Color.white);
        if (isGeometryControllsEnabled()) {
            appearanceBox.add(anchorMarker);
        }
    }

    @Override
    public final void setActive(boolean active) {
        // Marker and line must exist before the update at the end, which sizes them through
        // onScaleChanged.
        if (active) {

            addStartMarker(controlGroup);
            addMeasureLine(controlGroup);
            if (isGeometryControllsEnabled()) {
                activePart = measureShape;
            }
            else {
                activePart = null;
            }
            controlGroup.owner = this;
            editor.addScaleListener(this);

        }
        else {
            editor.removeScaleListener(this);
            controlGroup.remove(anchorMarker);
            controlGroup.remove(measureShape);
            controlGroup.owner = null;
            // Clearing controls makes update skip the scale step.
            controls.removeAllElements();

        }

        update();
    }

    @Override
    public final void onScaleChanged(double s) {
        // Sizes are divided by the scale to stay constant on screen. At s = 0.5 the marker is
        // 0.004 wide, offset by 0.002 to center it.
        double sm = 0.002 / s;
        double smd = sm/2;
        Point p = window.getWall().getPoint(0);
        anchorMarker.setX(p.x - smd);
        anchorMarker.setY(p.y - smd);
        anchorMarker.setWidth(sm);
        anchorMarker.setHeight(sm);
        anchorMarker.setLineWidth(0.0002 / s);
        ((BasicShape) measureShape).setLineWidth(0.002 / s);
    }

    @Override
    public void processActivePart(AttributeSet appearanceBox, boolean dragStart, double xs, double ys) {
        super.processActivePart(appearanceBox, dragStart, xs, ys);

        Rect shape = window.getFrontShape();

		if (dragStart) {
			this.dragStart = new Point(shape.x, shape.y);
		}
		else {

			// Only a changed position is recorded as a move, with new and old coordinates. An
			// unchanged position leaves dragStart for the next drag start to overwrite.
			if (this.dragStart != null && (shape.x != this.dragStart.x || shape.y != this.dragStart.y)) {
				MoveWallComponentAction moveAction = new MoveWallComponentAction(window, shape.x, shape.y, this.dragStart.x, this.dragStart.y);


				try {
                    moveAction.execute(true);
				} catch (Exception e) {
					Log.exception(e);
				}

                this.dragStart = null;
			}
		}
    }

    @Override
    public void processDrag(MouseEvent e, double x, double y) {

        if (activePart == measureShape) {

            PathShape shape = (PathShape) node.getChild(0);
            Transform2D shapeTransform = shape.getTransform().getMatrix();

            // Current and last pointer positions pass through the outline's transform. Only the x
            // difference moves the window, so y motion is ignored: transformed x values of 1.30
            // and 1.25 move it by 0.05.
            double[][] vertexCoords = new double[][]{{x, lastX}, {y, lastY}};
            shapeTransform.transform(vertexCoords, 0, vertexCoords, 0, 2);

            double dx = (vertexCoords[0][0] - vertexCoords[0][1]);

            window.move(dx, 0);

            lastX = x;
            lastY = y;

        }

    }


}
