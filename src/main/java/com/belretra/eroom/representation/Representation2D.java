package com.belretra.eroom.representation;

import esign.AttributeSet;
import esign.ShapeGroup;

import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The view of a room element in the 2D plan. While it is active, its controls
 * (markers, measure lines) are shown in the control group of the editor, and
 * dragging its active part changes the element.
 */
public abstract class Representation2D extends Representation {
    public PlanEditor editor;

    /** the shapes of the element, owned by this view */
    public ShapeGroup node;

    /** the control group of the editor, while this view is active */
    public AttributeSet controlGroup;

    /** the controls shown while active */
    public Vector controls = new Vector();
    public AttributeSet measureShape;

    /** the control that is dragged, or null */
    public AttributeSet activePart;

    /** document coordinates of the last drag position */
    public double lastX;
    public double lastY;

    public boolean geometryControlsEnabled = true;

    public Representation2D(Object element) {
        super(element);
    }

    /**
     * Shows the view in the given editor.
     */
    public void setEditor(PlanEditor editor) {
        this.editor = editor;
        controlGroup = editor.controlGroup;
    }

    @Override
    public boolean isBuilt() {
        return node != null;
    }

    public boolean isGeometryControllsEnabled() {
        return geometryControlsEnabled;
    }

    /**
     * Puts the shapes of this view into the plan of the editor.
     */
    public void registerNode() {
        editor.plan.add(node);
    }

    /**
     * Puts the shapes of this view into the plan or takes them out, inactive.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            registerNode();
        } else {
            if (editor.getGraphicsManager().active == this) {
                editor.getGraphicsManager().activate(null);
            }
            editor.plan.remove(node);
        }
        editor.getGraphicsManager().getContainer().repaint();
    }

    /**
     * Called when a drag of the active part starts (dragStart) or ends.
     */
    public void processActivePart(AttributeSet appearanceBox, boolean dragStart, double xs, double ys) {
        lastX = xs;
        lastY = ys;
    }

    /**
     * Called for each move of a drag of the active part, with the document coordinates.
     */
    public abstract void processDrag(MouseEvent e, double x, double y);

    public abstract void setActive(boolean active);

    /**
     * Called when the scale of the editor changed.
     */
    public abstract void onScaleChanged(double scale);
}
