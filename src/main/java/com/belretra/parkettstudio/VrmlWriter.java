package com.belretra.parkettstudio;

import esign.BoundsUtil;
import esign.Choice;
import esign.FaceSet;
import esign.TextureEntry;
import esign.Transform3D;
import esign.Vec3f;

import java.awt.Color;
import java.io.PrintWriter;

/**
 * Schreibt die Szene der 3D-Ansicht als VRML97-Datei: jede sichtbare Form mit
 * ihren Flaechen in Weltkoordinaten und der Farbe ihres Materials.
 */
public final class VrmlWriter {
    public static void write(Choice root, PrintWriter out) {
        out.println("#VRML V2.0 utf8");
        out.println("# Parkett Studio");
        // Each shape is visited with its full transform, so its points are written in world
        // coordinates.
        BoundsUtil.visitShapes(root, Transform3D.identity(), (shape, t) -> {
            FaceSet geometry = shape.getGeometry();
            if (geometry == null || geometry.getCoord() == null)
                return;
            float[] points = geometry.getCoord().getPoints();
            TextureEntry appearance = shape.getAppearance();
            Color color = appearance == null || appearance.getMaterial() == null ? Color.lightGray
                : appearance.getMaterial().getColor();
            out.println("Shape {");
            // Locale.ROOT keeps a decimal point whatever the default locale is. Colors go from
            // 0-255 to 0-1; for example, 222 gives 0.871.
            out.printf(java.util.Locale.ROOT, "  appearance Appearance { material Material { diffuseColor %.3f %.3f %.3f } }%n",
                color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
            out.println("  geometry IndexedFaceSet {");
            // With solid FALSE, the faces are drawn from both sides.
            out.println("    solid FALSE");
            out.print("    coord Coordinate { point [");
            Vec3f p = new Vec3f();
            // The points are x y z triples, and an incomplete triple at the end is skipped. One
            // vector is reused for all points.
            for (int i = 0; i + 2 < points.length; i += 3) {
                p.set(points[i], points[i + 1], points[i + 2]);
                t.transformPoint(p);
                out.printf(java.util.Locale.ROOT, "%s%.4f %.4f %.4f", i == 0 ? " " : ", ", p.x, p.y, p.z);
            }
            out.println(" ] }");
            out.print("    coordIndex [");
            int[] index = geometry.getCoordIndex();
            for (int i = 0; i < index.length; i++)
                out.print(" " + index[i]);
            out.println(" ]");
            out.println("  }");
            out.println("}");
        });
    }
}
