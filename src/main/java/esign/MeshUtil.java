/*
 * Turns polygon index lists into triangle index lists. splitFaces cuts a list on -1 into faces,
 * and toTuples with gatherFaces gives the points of each face. isConcave tests the faces, and
 * triangulate (ear clipping) or triangulateConvex (fans) splits them into triangles. triangulate
 * returns indices local to each face; applyTriangulation maps these to vertex indices before
 * joinFaces writes one -1-terminated list. Each face's hint starts with its normal, which is used
 * to project the face into 2D.
 */
package esign;

import java.util.ArrayList;

/**
 * Hilfen fuer Flaechennetze: Flaechen aus Indexlisten (durch -1 getrennt) loesen,
 * konkave Flaechen erkennen und in Dreiecke zerlegen.
 * Ein Flaechenhinweis (face hint) beginnt mit der Normalen der Flaeche (x, y, z).
 */
public final class MeshUtil
{
    private MeshUtil()
    {
    }

    /** teilt eine durch -1 getrennte Indexliste in Flaechen */
    public static int[][] splitFaces(int[] indices)
    {
        ArrayList faces = new ArrayList();
        int start = 0;
        // Runs one step past the end so that a last face without a trailing -1 is still closed:
        // {0,1,2,-1,2,3,4} gives {0,1,2} and {2,3,4}.
        for (int i = 0; i <= indices.length; i++)
        {
            if (i == indices.length || indices[i] == -1)
            {
                // A leading -1 or two -1 in a row yield no empty face.
                if (i > start)
                {
                    int[] face = new int[i - start];
                    System.arraycopy(indices, start, face, 0, face.length);
                    faces.add(face);
                }
                start = i + 1;
            }
        }
        return (int[][])faces.toArray(new int[faces.size()][]);
    }

    /** fasst je size Werte zu einem Tupel zusammen */
    public static float[][] toTuples(float[] values, int size)
    {
        // Leftover values that do not fill a whole tuple are dropped: 7 values with size 3 give
        // two tuples.
        float[][] tuples = new float[values.length / size][size];
        for (int i = 0; i < tuples.length; i++)
            System.arraycopy(values, i * size, tuples[i], 0, size);
        return tuples;
    }

    /** die Punkte jeder Flaeche */
    public static float[][][] gatherFaces(float[][] vertices, int[][] faces)
    {
        float[][][] result = new float[faces.length][][];
        for (int i = 0; i < faces.length; i++)
        {
            // The face rows refer to the vertex arrays themselves rather than to copies.
            result[i] = new float[faces[i].length][];
            for (int j = 0; j < faces[i].length; j++)
                result[i][j] = vertices[faces[i][j]];
        }
        return result;
    }

    /** die Flaeche in der Ebene senkrecht zur Normalen (die groesste Komponente faellt weg) */
    private static double[][] project(float[][] face, float[] hint)
    {
        // Drops the axis where the normal is largest, so the projected face keeps the most area:
        // normal (0,0,1) keeps x and y.
        int drop = 0;
        for (int i = 1; i < 3; i++)
            if (Math.abs(hint[i]) > Math.abs(hint[drop]))
                drop = i;
        int a = (drop + 1) % 3, b = (drop + 2) % 3;
        double[][] points = new double[face.length][];
        for (int i = 0; i < face.length; i++)
            points[i] = new double[] { face[i][a], face[i][b] };
        return points;
    }

    /**
     * Shoelace sum: it is positive for a counter-clockwise polygon, and the unit square
     * (0,0),(1,0),(1,1),(0,1) gives 1.
     */
    private static double signedArea(double[][] p)
    {
        double sum = 0.0D;
        for (int i = 0; i < p.length; i++)
        {
            double[] u = p[i], v = p[(i + 1) % p.length];
            sum += u[0] * v[1] - v[0] * u[1];
        }
        return sum / 2.0D;
    }

    /**
     * z of the cross product (b-a)×(c-a): it is positive for a left turn at b and zero when the
     * points are collinear.
     */
    private static double turn(double[] a, double[] b, double[] c)
    {
        return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
    }

    /** true, wenn eine der Flaechen einen einspringenden Winkel hat */
    public static boolean isConcave(float[][][] faces, float[][] hints)
    {
        for (int f = 0; f < faces.length; f++)
        {
            double[][] p = project(faces[f], hints[f]);
            // Multiplying by the winding sign makes the test work for either orientation; the
            // tolerance lets collinear corners pass, and a face with zero area is never concave.
            double sign = Math.signum(signedArea(p));
            for (int i = 0; i < p.length; i++)
            {
                if (turn(p[(i + p.length - 1) % p.length], p[i], p[(i + 1) % p.length]) * sign < -1e-12)
                    return true;
            }
        }
        return false;
    }

    /** zerlegt jede Flaeche in Dreiecke (Ohrenschneiden); Ergebnis: lokale Indizes, je drei ein Dreieck */
    public static int[][] triangulate(float[][][] faces, float[][] hints)
    {
        int[][] result = new int[faces.length][];
        for (int f = 0; f < faces.length; f++)
        {
            double[][] p = project(faces[f], hints[f]);
            double sign = Math.signum(signedArea(p));
            ArrayList rest = new ArrayList();
            for (int i = 0; i < p.length; i++)
                rest.add(Integer.valueOf(i));
            // A polygon with n points gives n-2 triangles; faces with fewer than 3 points get
            // none.
            int[] triangles = new int[Math.max(0, (p.length - 2) * 3)];
            int t = 0;
            int guard = 0;
            // guard counts the corners tried since the last ear; a full round without an ear ends
            // the loop, and the fan below closes what is left.
            while (rest.size() > 3 && guard < rest.size())
            {
                int n = rest.size();
                int i0 = ((Integer)rest.get(guard % n)).intValue();
                int i1 = ((Integer)rest.get((guard + 1) % n)).intValue();
                int i2 = ((Integer)rest.get((guard + 2) % n)).intValue();
                // Ear: the corner at i1 turns with the face's winding, and no other remaining
                // point lies inside or on the triangle.
                boolean ear = turn(p[i0], p[i1], p[i2]) * sign > 0;
                for (int k = 0; ear && k < n; k++)
                {
                    int j = ((Integer)rest.get(k)).intValue();
                    if (j != i0 && j != i1 && j != i2 && turn(p[i0], p[i1], p[j]) * sign >= 0
                        && turn(p[i1], p[i2], p[j]) * sign >= 0 && turn(p[i2], p[i0], p[j]) * sign >= 0)
                        ear = false;
                }
                if (ear)
                {
                    triangles[t++] = i0;
                    triangles[t++] = i1;
                    triangles[t++] = i2;
                    // Cuts off the middle point of the ear and restarts the search from the first
                    // remaining point.
                    rest.remove((guard + 1) % n);
                    guard = 0;
                }
                else
                {
                    guard++;
                }
            }
            // uebrige Punkte (auch bei entarteten Flaechen) als Faecher schliessen
            for (int k = 1; k + 1 < rest.size() && t + 3 <= triangles.length; k++)
            {
                // With three points left, this adds the last triangle; the length bound keeps the
                // array from overflowing.
                triangles[t++] = ((Integer)rest.get(0)).intValue();
                triangles[t++] = ((Integer)rest.get(k)).intValue();
                triangles[t++] = ((Integer)rest.get(k + 1)).intValue();
            }
            // Trimmed to the triangles actually written.
            result[f] = new int[t];
            System.arraycopy(triangles, 0, result[f], 0, t);
        }
        return result;
    }

    /** setzt die lokalen Dreiecksindizes in die Punktindizes der Flaechen um */
    public static int[][] applyTriangulation(int[][] faces, int[][] triangulation)
    {
        int[][] result = new int[faces.length][];
        for (int f = 0; f < faces.length; f++)
        {
            result[f] = new int[triangulation[f].length];
            for (int i = 0; i < result[f].length; i++)
                result[f][i] = faces[f][triangulation[f][i]];
        }
        return result;
    }

    /** Dreieckslisten (je drei Indizes) als Indexliste, jedes Dreieck durch -1 abgeschlossen */
    public static int[] joinFaces(int[][] triangles)
    {
        int count = 0;
        for (int f = 0; f < triangles.length; f++)
            count += triangles[f].length / 3 * 4;
        int[] result = new int[count];
        int k = 0;
        for (int f = 0; f < triangles.length; f++)
        {
            for (int i = 0; i + 2 < triangles[f].length; i += 3)
            {
                result[k++] = triangles[f][i];
                result[k++] = triangles[f][i + 1];
                result[k++] = triangles[f][i + 2];
                result[k++] = -1;
            }
        }
        return result;
    }

    /** zerlegt konvexe Flaechen als Faecher in Dreiecke */
    public static int[] triangulateConvex(int[][] faces)
    {
        int[][] triangles = new int[faces.length][];
        for (int f = 0; f < faces.length; f++)
        {
            int n = faces[f].length;
            // Fan from the first point: face {5,6,7,8} gives 5,6,7 and 5,7,8, written out as 5 6 7
            // -1 5 7 8 -1.
            triangles[f] = new int[Math.max(0, (n - 2) * 3)];
            for (int i = 1; i + 1 < n; i++)
            {
                triangles[f][(i - 1) * 3] = faces[f][0];
                triangles[f][(i - 1) * 3 + 1] = faces[f][i];
                triangles[f][(i - 1) * 3 + 2] = faces[f][i + 1];
            }
        }
        return joinFaces(triangles);
    }
}
