package com.belretra.eroom;

import esign.InstalledItem;
import esign.Point;

import java.util.List;
import java.util.Vector;

/**
 * A region of the floor laid with one parquet product in one pattern. The laying
 * engine fills in the installed items.
 */
public class FloorRegion {
    public String name;

    /** the outline, as {@link Point}s in plan coordinates */
    public Vector points = new Vector();

    public String productKey;
    public String patternKey;

    /** the {@link InstalledItem}s the laying engine computed for this region */
    public List installedItems = new Vector();

    public FloorRegion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getInstalledItems() {
        return installedItems;
    }

    /**
     * @return the area of the outline, positive for counter-clockwise outlines
     */
    public double getArea() {
        double sum = 0;
        int n = points.size();
        for (int i = 0; i < n; i++) {
            Point p = (Point) points.elementAt(i);
            Point q = (Point) points.elementAt((i + 1) % n);
            sum += p.x * q.y - q.x * p.y;
        }
        return sum / 2;
    }

    /**
     * @return the perimeter of the outline
     */
    public double getAdmeasurement() {
        double length = 0;
        int n = points.size();
        for (int i = 0; i < n; i++) {
            length += ((Point) points.elementAt(i)).distance((Point) points.elementAt((i + 1) % n));
        }
        return length;
    }

    /**
     * @return the floor area covered by the installed parquet pieces
     */
    public double getAreaOfParquet() {
        double area = 0;
        for (int i = 0; i < installedItems.size(); i++) {
            area += ((InstalledItem) installedItems.get(i)).getUsedArea();
        }
        return area;
    }
}
