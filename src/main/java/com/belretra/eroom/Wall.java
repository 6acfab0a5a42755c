package com.belretra.eroom;

import esign.Point;
import esign.Transform2D;
import esign.Vec3f;
import esign.Vector4f;

import java.awt.Color;
import java.util.Comparator;
import java.util.Vector;

/**
 * A straight wall of the room, from its first to its second point in the plan.
 * <p>
 * Local coordinates: x runs along the wall from the first point (0 .. width), y up from
 * the floor, z across the wall; the back side lies at depth coordinate 0, the front side
 * at the wall depth. Plan coordinates (x, y) are the x and z of the scene.
 */
public class Wall {
    public Point[] points = new Point[] {new Point(), new Point()};
    public double height;
    public double depth;

    /** windows and other components, ordered along the wall */
    public Vector wallComponents = new Vector();

    /** the views of this wall (see Representation) */
    public transient Vector representations;

    public String frontTexture = "";
    public Color frontColor = Color.white;

    public Wall(Point start, Point end, double height, double depth) {
        points[0] = start;
        points[1] = end;
        this.height = height;
        this.depth = depth;
    }

    public Point getPoint(int index) {
        return points[index];
    }

    public double getWidthInternal() {
        return points[0].distance(points[1]);
    }

    public double getHeightInternal() {
        return height;
    }

    public double getDepthInternal() {
        return depth;
    }

    /**
     * @return the z coordinates of the back [0] and the front [1] side
     */
    public double[] getDepthCoords() {
        return new double[] {0, depth};
    }

    /**
     * The outline of the wall seen from above in local coordinates: [0] the x values,
     * [1] the z values of front start, back start, back end, front end.
     */
    public double[][] getLocalWallPolygon() {
        double width = getWidthInternal();
        return new double[][] {{0, 0, width, width}, {depth, 0, 0, depth}};
    }

    /**
     * The outline of the wall in plan coordinates.
     */
    public double[][] getWallPolygon() {
        return toPlan(getLocalWallPolygon());
    }

    /**
     * Converts local points ([0] x values, [1] z values) into plan points.
     */
    public double[][] toPlan(double[][] local) {
        double width = getWidthInternal();
        double cos = width == 0 ? 1 : (points[1].x - points[0].x) / width;
        double sin = width == 0 ? 0 : (points[1].y - points[0].y) / width;
        int n = local[0].length;
        double[][] plan = new double[2][n];
        for (int i = 0; i < n; i++) {
            plan[0][i] = points[0].x + local[0][i] * cos - local[1][i] * sin;
            plan[1][i] = points[0].y + local[0][i] * sin + local[1][i] * cos;
        }
        return plan;
    }

    /**
     * The transformation of plan points into local points (x along the wall, y the z across it).
     */
    public Transform2D getPlanToLocal() {
        Transform2D transform = new Transform2D();
        transform.rotate(-Math.atan2(points[1].y - points[0].y, points[1].x - points[0].x));
        transform.translate(-points[0].x, -points[0].y);
        return transform;
    }

    /**
     * The rotation of the local coordinates into the scene (about the vertical axis).
     */
    public Vector4f getRotation() {
        double angle = Math.atan2(points[1].y - points[0].y, points[1].x - points[0].x);
        return new Vector4f(0, 1, 0, (float) -angle);
    }

    public Vec3f getTranslation() {
        return new Vec3f((float) points[0].x, 0, (float) points[0].y);
    }

    /**
     * @return the components of the wall ordered by their position along the wall
     */
    public Vector getWallComponents() {
        wallComponents.sort(Comparator.comparingDouble(c -> ((WallComponent) c).getFrontShape().x));
        return wallComponents;
    }

    public void addWallComponent(WallComponent component) {
        component.wall = this;
        wallComponents.addElement(component);
    }

    public Vector getRepresentations() {
        if (representations == null) {
            representations = new Vector();
        }
        return representations;
    }

    public String getFrontTexture() {
        return frontTexture;
    }

    public Color getFrontColor() {
        return frontColor;
    }
}
