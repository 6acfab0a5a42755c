/*
 * Paints the editor's plan and then its control group through a view transform, and routes mouse
 * events. In zoom or pan mode (viewCommand 1 or 2), a drag changes the scale or the origin.
 * Otherwise, a press on the active view's active part starts a drag that goes to that view, and a
 * press elsewhere activates the view owning the hit shape. The dragging flag ties press, drag and
 * release together, so processActivePart is called with true at the start and false at the end.
 */
package com.belretra.eroom.representation;

import esign.AttributeSet;
import esign.BasicShape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Draws the plan of an editor into its container and passes the mouse to the
 * views: a click activates the view of the element hit, a drag of the active part
 * goes to the active view.
 */
public class GraphicsManager extends MouseAdapter {
    public PlanEditor editor;
    public JComponent container;

    /** the active view, or null */
    public Representation2D active;
    /**
     * True only between a press on the active part and the following release.
     */
    private boolean dragging;
    /** the last mouse position of a zoom or pan drag */
    private java.awt.Point viewDrag;

    public GraphicsManager(PlanEditor editor) {
        this.editor = editor;
        // The panel first clears its background through super, then draws the plan.
        container = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                GraphicsManager.this.paint((Graphics2D) g);
            }
        };
        container.addMouseListener(this);
        container.addMouseMotionListener(this);
    }

    public JComponent getContainer() {
        return container;
    }

    /**
     * @return the transformation from document coordinates into pixels
     */
    public AffineTransform getViewTransform() {
        // For example, a scale of 0.03 gives 0.03 × 4000 = 120 pixels per metre.
        double s = editor.getScale() * PlanEditor.PIXELS_PER_UNIT;
        // Applied right to left: subtract the origin, scale, then offset by 20 pixels, so the
        // document point (originX, originY) lands at pixel (20, 20).
        AffineTransform t = AffineTransform.getTranslateInstance(20, 20);
        t.scale(s, s);
        t.translate(-editor.originX, -editor.originY);
        return t;
    }

    public void paint(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.transform(getViewTransform());
        // The plan is drawn first so the controls appear on top of it.
        paint(g, editor.plan);
        paint(g, editor.controlGroup);
    }

    /**
     * Depth-first; only BasicShape elements paint, and a later child is drawn over an earlier one.
     */
    private void paint(Graphics2D g, AttributeSet element) {
        if (element instanceof BasicShape) {
            ((BasicShape) element).paint(g);
        }
        for (int i = 0; i < element.children.size(); i++) {
            paint(g, element.getChild(i));
        }
    }

    private Point2D toDocument(MouseEvent e) {
        try {
            return getViewTransform().inverseTransform(new Point2D.Double(e.getX(), e.getY()), null);
        } catch (java.awt.geom.NoninvertibleTransformException ex) {
            // If the transform cannot be inverted (for example at scale 0), the raw pixel position
            // is used.
            return new Point2D.Double(e.getX(), e.getY());
        }
    }

    /**
     * Makes the given view the active one.
     */
    public void activate(Representation2D representation) {
        // Returns early so setActive is not called again on a view that is already active.
        if (active == representation) {
            return;
        }
        if (active != null) {
            active.setActive(false);
        }
        active = representation;
        if (active != null) {
            active.setActive(true);
        }
        container.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Only the start point of a zoom or pan is recorded; no hit test is made.
        if (editor.viewCommand == 1 || editor.viewCommand == 2) {
            viewDrag = e.getPoint();
            return;
        }
        Point2D p = toDocument(e);
        // A drag begins only if the press hits the active part of the view that is already active.
        if (active != null && active.activePart != null && active.activePart.hitTest(p.getX(), p.getY()) != null) {
            dragging = true;
            active.processActivePart(editor.controlGroup, true, p.getX(), p.getY());
            return;
        }
        AttributeSet hit = editor.plan.hitTest(p.getX(), p.getY());
        // Pressing empty space, or a shape not owned by a 2D view, deactivates the current view.
        activate(hit != null && hit.owner instanceof Representation2D ? (Representation2D) hit.owner : null);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (viewDrag != null) {
            double s = editor.getScale() * PlanEditor.PIXELS_PER_UNIT;
            if (editor.viewCommand == 2) {
                // At 120 pixels per metre, moving the mouse 120 pixels to the right lowers originX
                // by 1 metre, so the plan follows the mouse.
                editor.originX -= (e.getX() - viewDrag.x) / s;
                editor.originY -= (e.getY() - viewDrag.y) / s;
                container.repaint();
            } else {
                // Each pixel moved upward multiplies the scale by 1.01, so 10 pixels up gives
                // about 1.105×, and moving down shrinks it; setScale notifies the listeners and
                // repaints.
                editor.setScale(editor.getScale() * Math.pow(1.01, viewDrag.y - e.getY()));
            }
            // The baseline is reset so each event applies only the movement since the last one.
            viewDrag = e.getPoint();
        } else if (dragging) {
            Point2D p = toDocument(e);
            active.processDrag(e, p.getX(), p.getY());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Clearing this ends any pan or zoom drag.
        viewDrag = null;
        if (dragging) {
            dragging = false;
            Point2D p = toDocument(e);
            active.processActivePart(editor.controlGroup, false, p.getX(), p.getY());
        }
    }
}
