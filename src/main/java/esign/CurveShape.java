package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A curve described by public geometry fields. Before each use as a Shape the
 * subclass applies its current geometry (setLength), so changes of the
 * fields are always seen. The length limits the visible part of the curve,
 * measured along it from its start.
 */
public abstract class CurveShape implements Shape {

    private final Arc2D.Double arc = new Arc2D.Double(Arc2D.OPEN);
    private double length = Double.POSITIVE_INFINITY;

    /** Applies the current geometry, drawn up to the given length. */
    public abstract void setLength(double length);

    /**
     * Sets the outline to the elliptical arc in the frame (angles in radians,
     * counter-clockwise), cut where its length along the curve reaches length.
     */
    protected void setArc(double x, double y, double width, double height,
            double startAngle, double arcExtent, double length) {
        this.length = length;
        double radius = (width + height) / 4;
        double extent = arcExtent;
        if (radius > 0 && Math.abs(extent) * radius > length)
            extent = Math.signum(extent) * length / radius;
        arc.setArc(x, y, width, height, Math.toDegrees(startAngle), Math.toDegrees(extent), Arc2D.OPEN);
    }

    private Shape outline() {
        setLength(length);
        return arc;
    }

    @Override
    public Rectangle getBounds() {
        return outline().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return outline().getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return outline().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return outline().contains(p);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return outline().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return outline().intersects(r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return outline().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return outline().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return outline().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return outline().getPathIterator(at, flatness);
    }
}
