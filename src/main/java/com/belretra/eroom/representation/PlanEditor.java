package com.belretra.eroom.representation;

import com.belretra.xml.Document;

import esign.AttributeSet;

import java.util.Vector;

/**
 * The editor of the 2D plan: the plan document with the shapes of the room elements,
 * the group of the active element's controls, and the scale it is shown at.
 */
public class PlanEditor {
    /** pixels per document unit (metre) at scale 1 */
    public static final double PIXELS_PER_UNIT = 4000;

    public Document document = new Document();

    /** the shapes of the room elements */
    public AttributeSet plan = new AttributeSet("g", document);

    /** the controls of the active element, drawn above the plan */
    public AttributeSet controlGroup = new AttributeSet("g", document);

    public double scale = 0.03;
    /** what a drag does: 1 zoom, 2 pan, otherwise select and drag (see ViewCommandToolBar) */
    public int viewCommand = 3;
    /** the document point shown at the top left corner of the plan */
    public double originX, originY;
    public Vector scaleListeners = new Vector();
    public GraphicsManager graphicsManager = new GraphicsManager(this);

    public Document getDocument() {
        return document;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
        for (int i = 0; i < scaleListeners.size(); i++) {
            ((Representation2D) scaleListeners.elementAt(i)).onScaleChanged(scale);
        }
        graphicsManager.getContainer().repaint();
    }

    public void addScaleListener(Representation2D listener) {
        if (!scaleListeners.contains(listener)) {
            scaleListeners.addElement(listener);
        }
    }

    public void removeScaleListener(Representation2D listener) {
        scaleListeners.removeElement(listener);
    }

    public GraphicsManager getGraphicsManager() {
        return graphicsManager;
    }

    /**
     * Shows the view in this editor and builds it.
     */
    public void add(Representation2D representation) {
        representation.setEditor(this);
        representation.update();
    }
}
