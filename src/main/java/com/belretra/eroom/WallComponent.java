package com.belretra.eroom;

import com.belretra.eroom.representation.Representation;

import esign.Rect;

import java.util.Vector;

/**
 * A component set into a wall (e.g. a window): an opening through the wall with
 * an optional niche below it on the front and on the back side.
 */
public abstract class WallComponent {
    public Wall wall;

    /** the opening seen from the front: x along the wall, y above the floor */
    public Rect frontShape;

    /** depth of the niche in the front side, depth of the niche in the back side, niche height */
    public double[] nicheParams = new double[3];

    /** the views of this component (see Representation) */
    public transient Vector representations;

    public WallComponent(Rect frontShape) {
        this.frontShape = frontShape;
    }

    public Wall getWall() {
        return wall;
    }

    public Rect getFrontShape() {
        return frontShape;
    }

    public double[] getNicheParams() {
        return nicheParams;
    }

    public Vector getRepresentations() {
        if (representations == null) {
            representations = new Vector();
        }
        return representations;
    }

    /**
     * Moves the component along the wall (dx) and up (dy); the views of the component
     * and of its wall follow.
     */
    public void move(double dx, double dy) {
        frontShape.x += dx;
        frontShape.y += dy;
        Representation.updateAll(getRepresentations());
        if (wall != null) {
            Representation.updateAll(wall.getRepresentations());
        }
    }

    /**
     * The outline of the opening seen from above: front start, back start, back end,
     * front end ([0] x values, [1] z values).
     *
     * @param depthCoords z of the back and the front side of the wall in local coordinates;
     *  null for those of the wall
     */
    public double[][] getTopPoints(double[] depthCoords) {
        if (depthCoords == null) {
            return getTopPoints(wall.getDepthCoords());
        }
        double xs = frontShape.x;
        double xe = xs + frontShape.width;
        return new double[][] {{xs, xs, xe, xe}, {depthCoords[1], depthCoords[0], depthCoords[0], depthCoords[1]}};
    }

    /**
     * The outline of a niche below the opening seen from above, in local coordinates,
     * in the order of {@link #getTopPoints(double[])}.
     *
     * @param side 0 for the niche in the front side, 1 for the niche in the back side
     */
    public double[][] getTopPointsNiche(int side, double[] depthCoords) {
        double xs = frontShape.x;
        double xe = xs + frontShape.width;
        double outer = depthCoords[1 - side];
        double inner = side == 0 ? outer - nicheParams[0] : outer + nicheParams[1];
        if (side == 0) {
            return new double[][] {{xs, xs, xe, xe}, {outer, inner, inner, outer}};
        }
        return new double[][] {{xs, xs, xe, xe}, {inner, outer, outer, inner}};
    }
}
