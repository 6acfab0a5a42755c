package esign;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group of floor polygons that are drawn with the same textures and colour.
 * Each polygon is a run of (x, y, z, s, t) tuples in floor coordinates (metres, y up).
 */
public final class RenderGroup {
    public String[] textureNames;
    /** The polygons, five floats per corner. */
    public float[][] polygons;
    /** The laid pieces (ItemRef) of the polygons, index by index; null for a plain area. */
    public List items;
    /** For each polygon the index of its texture in textureNames. */
    public int[] barTextureIndex;
    /** Colour where no texture can be read. */
    public Color color;

    /**
     * Creates the group of the laid pieces of a render context.
     * @param shapes the pieces (ItemRef), outline in floor coordinates
     * @param transform null: the laid pieces lie in floor coordinates already
     */
    public RenderGroup(List shapes, String[] textureNames, float[] transform, Color appearance) {
        // the chosen texture of a piece (its selected value) may be one the node does not list yet
        List names = new ArrayList(Arrays.asList(textureNames));
        this.items = shapes;
        this.color = appearance;
        this.polygons = new float[shapes.size()][];
        this.barTextureIndex = new int[shapes.size()];
        for (int p = 0; p < shapes.size(); p++) {
            ItemRef ref = (ItemRef) shapes.get(p);
            this.polygons[p] = toPolygon(ref.outline[0], ref.outline[1], ref.outline[0].length);
            this.barTextureIndex[p] = indexOf(names, ref.selectedValue);
        }
        this.textureNames = (String[]) names.toArray(new String[names.size()]);
    }

    /** The index of a texture given by its path or its file name; one not yet listed is added. */
    private static int indexOf(List names, String texture) {
        if (texture == null)
            return 0;
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            if (name.equals(texture) || new java.io.File(name).getName().equals(texture))
                return i;
        }
        names.add(texture);
        return names.size() - 1;
    }

    /**
     * Creates the group of a whole area (for the RenderMan export).
     * @param area the area's contours, each a list of (x, z) points
     */
    public RenderGroup(String groupId, String[] textureNames, Color material, double[][][] area, RenderOptions settings) {
        this.textureNames = textureNames;
        this.color = material;
        int count = textureNames.length > 0 ? area.length : 0;
        this.polygons = new float[count][];
        this.barTextureIndex = new int[count];
        for (int p = 0; p < count; p++) {
            double[] xs = new double[area[p].length];
            double[] zs = new double[area[p].length];
            for (int i = 0; i < xs.length; i++) {
                xs[i] = area[p][i][0];
                zs[i] = area[p][i][1];
            }
            this.polygons[p] = toPolygon(xs, zs, xs.length);
        }
    }

    private static float[] toPolygon(double[] xs, double[] zs, int n) {
        float[] data = new float[n * 5];
        for (int i = 0, o = 0; i < n; i++) {
            float x = (float) xs[i];
            float z = (float) zs[i];
            data[o++] = x;
            data[o++] = 0f;
            data[o++] = z;
            // one texture tile per metre
            data[o++] = x;
            data[o++] = z;
        }
        return data;
    }
}
