package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belretra.eroom.FloorRegion;
import com.belretra.parquet.pattern.ParquetItem;

import java.awt.geom.Line2D;
import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class LayingEngineTest {
    /**
     * RECT is 4 x 3 = 12 m². L_ROOM is 4 x 2 plus 2 x 1.5 = 11 m².
     */
    static final double[][] RECT = { { 0, 0 }, { 4, 0 }, { 4, 3 }, { 0, 3 } };
    static final double[][] L_ROOM = { { 0, 0 }, { 4, 0 }, { 4, 2 }, { 2, 2 }, { 2, 3.5 }, { 0, 3.5 } };

    static FloorRegion region(double[][] points, String pattern) {
        FloorRegion region = new FloorRegion("room");
        for (double[] p : points)
            region.points.add(new Point(p[0], p[1]));
        region.patternKey = pattern;
        return region;
    }

    static PolygonArea outlineOf(ItemRef ref) {
        // The outline is stored as two rows, x and y, turned here into point pairs.
        double[][] points = new double[ref.outline[0].length][];
        for (int i = 0; i < points.length; i++)
            points[i] = new double[] { ref.outline[0][i], ref.outline[1][i] };
        return PolygonArea.fromPoints(points);
    }

    static boolean onOutline(double[][] room, double x, double y) {
        for (int i = 0; i < room.length; i++) {
            // The modulo adds the closing edge from the last corner back to the first. Points
            // within 1 mm of an edge count as on it.
            double[] a = room[i], b = room[(i + 1) % room.length];
            if (Line2D.ptSegDist(a[0], a[1], b[0], b[1], x, y) < 1e-3)
                return true;
        }
        return false;
    }

    /** the pieces cover the room exactly, without overlaps, and are cut only where they cross the outline */
    static void assertLaid(double[][] room, X3DNodeBase node, String name) {
        double roomArea = PolygonAreaTest.area(PolygonArea.fromPoints(room));
        double sum = 0;
        PolygonArea union = null;
        for (Object o : node.placedItems) {
            ItemRef ref = (ItemRef) o;
            double laid = ref.getLaidArea();
            sum += laid;
            // Union and sum both equal to the room area means the pieces neither overlap nor leave
            // gaps.
            union = (union == null) ? outlineOf(ref) : PolygonArea.combine(union, outlineOf(ref), 0);
            // Every caller lays 1.0 x 0.1 boards, so less than 0.1 m² marks a cut piece, with a
            // 1e-4 tolerance.
            if (laid < 0.1 - 1e-4) {
                boolean touches = false;
                for (int i = 0; i < ref.outline[0].length; i++)
                    touches |= onOutline(room, ref.outline[0][i], ref.outline[1][i]);
                assertTrue(name + ": piece cut away from the outline at " + ref.position, touches);
            }
        }
        // The tolerance is 0.1% of the room area.
        assertEquals(name + " covered area", roomArea, sum, roomArea * 0.001);
        assertEquals(name + " union (no overlaps)", roomArea, PolygonAreaTest.area(union), roomArea * 0.001);
    }

    @Test
    public void laysRectangularAndLShapedRoomsInEveryPattern() throws Exception {
        PatternLibrary library = new PatternLibrary();
        for (double[][] room : new double[][][] { RECT, L_ROOM }) {
            for (String pattern : new String[] { "regular_1_2", "herringbone", "bricks", "bars" }) {
                for (double angle : new double[] { 0, 0.5 }) {
                    String name = pattern + " " + room.length + " corners, angle " + angle;
                    FloorRegion region = region(room, pattern);
                    X3DNodeBase node = X3DNodeBase.lay(region, new ParquetItem("oak", 1.0, 0.1), library, angle, null);
                    assertLaid(room, node, name);

                    // the summary and the installed item follow from the pieces
                    LayingSummary summary = new LayingSummary();
                    summary.setFrom(node);
                    assertEquals("oak", summary.materialIds[0]);
                    assertEquals(Math.abs(region.getArea()), summary.polygonArea, 0.01);
                    // Waste is the area of the boards used (0.1 m² each) minus the floor area.
                    assertEquals(name + " waste", summary.pieceCounts[0] * 0.1 - summary.polygonArea, summary.wasteAmounts[0], 1e-6);
                    List items = region.getInstalledItems();
                    assertEquals(1, items.size());
                    InstalledItem item = (InstalledItem) items.get(0);
                    // Used area plus offcut area must add up to all boards bought.
                    assertEquals(summary.pieceCounts[0] * 0.1, item.getUsedArea() + item.getOffcutArea(), 1e-6);
                    assertEquals(name + " parquet area", summary.polygonArea, region.getAreaOfParquet(), 1e-9);

                    // a total of two summaries leaves them and the pattern as they are
                    int boards = summary.pieceCounts[0];
                    LayingSummary total = new LayingSummary();
                    total.add(summary);
                    total.add(summary);
                    assertEquals(name + " total", 2 * boards, total.pieceCounts[0]);
                    // Adding the summary to a total must leave the node's own counts unchanged.
                    assertEquals(name + " boards", boards, node.pieceCounts[0]);
                    // computed again, the pattern keeps its angle and lays the same boards
                    node.compute(null);
                    assertEquals(name + " again", boards, node.pieceCounts[0]);
                }
            }
        }
    }

    @Test
    public void regularPatternOffsetsRowsByHalfALength() throws Exception {
        X3DNodeBase node = X3DNodeBase.lay(region(RECT, "regular_1_2"), new ParquetItem("oak", 1.0, 0.1), new PatternLibrary(), 0, null);
        assertEquals("regular_1_2", node.description);
        // the joints of neighbouring rows lie half a board apart
        double[] joint = new double[31];
        for (Object o : node.placedItems) {
            ItemRef ref = (ItemRef) o;
            int row = (int) Math.round(ref.position.y / 0.1);
            if (row >= 0 && row < 30)
                joint[row] = ((ref.position.x % 1.0) + 1.0) % 1.0;
        }
        for (int row = 0; row < 29; row++)
            assertEquals(0.5, Math.abs(joint[row] - joint[row + 1]), 1e-6);
    }

    @Test
    public void reusesOffcutsWhereTheRulesAllow() throws Exception {
        // Indexed by mode + 1: fill mode -1 goes to slot 0, fill mode 0 to slot 1.
        int[] counts = new int[2];
        for (int mode = -1; mode <= 0; mode++) {
            BrickPatternTool node = new BrickPatternTool(null, new ParquetItem("oak", 1.0, 0.1));
            node.setOutline(PolygonArea.fromPoints(L_ROOM));
            node.fillMode = mode;
            node.compute(null);
            assertLaid(L_ROOM, node, "bricks, fill mode " + mode);
            int reused = 0;
            for (Object o : node.placedItems)
                reused += ((ItemRef) o).state == 2 ? 1 : 0;
            assertTrue(mode == -1 ? reused == 0 : reused > 0);
            counts[mode + 1] = node.pieceCounts[0];
        }
        assertTrue("reusing offcuts needs fewer boards", counts[1] < counts[0]);

        // Irregulari starts its rows with stored offcuts: those are no new boards (4 x 3 m, P1001),
        // but the board split into offcuts at the start counts once
        PatternLibrary library = new PatternLibrary();
        ParquetItem plank = new ParquetItem("P1001", 2.2, 0.185);
        int irregular = X3DNodeBase.lay(region(RECT, "Irregulari"), plank, library, 0, null).pieceCounts[0];
        // 12 m² over 2.2 x 0.185 = 0.407 m² per board is about 29.5, so 35 boards include cutting
        // waste.
        assertEquals(35, irregular);
        assertTrue(irregular + " boards", irregular <= X3DNodeBase.lay(region(RECT, "regular_1_2"), plank, library, 0, null).pieceCounts[0]);
    }

    @Test
    public void mergedCellsGiveWayToTheCellsLaidBefore() throws Exception {
        // the second cell lies half a board along the first, in every column (m) or every second one (s)
        PatternLibrary library = new PatternLibrary(new ByteArrayInputStream(("m.cells = 2\nm.merge = true\n"
            + "m.0 = 0 0 1L 0 0 1W 0 -1\nm.1 = 0.5L 0 1L 0 0 1W 0 -1\ns.cells = 2\ns.merge = true\n"
            + "s.0 = 0 0 1L 0 0 1W 0 -1\ns.1 = 0.5L 0 2L 0 0 1W 0 -1\n").getBytes()));
        for (String key : new String[] { "m", "s" }) {
            InstallableItemList items = new InstallableItemList();
            items.setParent(library.findPattern(key));
            PatternRenderContext context = new PatternRenderContext(items, new ParquetItem("oak", 1.0, 0.1), 0);
            context.area = PolygonArea.fromPoints(RECT);
            PatternFiller filler = context.createFiller();
            filler.fillMode = 1;
            filler.compute(null);
            // covered boards go (m), and the half cut away from each board of the first cell is an offcut (s)
            double laid = 0;
            for (Object o : filler.placedItems)
                laid += ((ItemRef) o).getLaidArea();
            // Both patterns must lay the full 12 m² of RECT.
            assertEquals(key, 12, laid, 1e-6);
            if (key.equals("s"))
                assertEquals(120, filler.cutStore.blends.size());
        }
    }

    @Test
    public void libraryHoldsTheProgramsPatterns() throws Exception {
        PatternLibrary library = new PatternLibrary();
        for (String key : new String[] { "regular_1_2", "herringbone", "Paralleli", "Irregulari" }) {
            ParentItemSet pattern = library.findPattern(key);
            assertNotNull(key, pattern);
            assertTrue(key, pattern.validate(new ValidationMessages()));
        }
        assertEquals("irregular", library.findPattern("Irregulari").layoutType);
        assertNull(library.findPattern("unknown"));
        // the gallery lays the library's herringbone with the PatternFiller
        InstallableItemList items = new InstallableItemList();
        items.setParent(library.findPattern("herringbone"));
        ParquetItem item = new ParquetItem("oak", 1.0, 0.1);
        PatternRenderContext context = new PatternRenderContext(items, item, 0);
        NodeSet nodes = context.nodeSet;
        // prepare must succeed before the area is set and a filler is created.
        assertTrue(context.prepare(nodes));
        context.area = PolygonArea.fromPoints(RECT);
        PatternFiller filler = context.createFiller();
        filler.compute(null);
        assertLaid(RECT, filler, "herringbone by cells");
    }

    @Test
    public void triangulatesConcavePieces() {
        // Three floats per vertex: the room's y goes to z, so the floor lies flat, matching the
        // hint (0, 1, 0).
        float[] points = new float[L_ROOM.length * 3];
        int[] indices = new int[L_ROOM.length + 1];
        for (int i = 0; i < L_ROOM.length; i++) {
            points[i * 3] = (float) L_ROOM[i][0];
            points[i * 3 + 2] = (float) L_ROOM[i][1];
            indices[i] = i;
        }
        // -1 closes the face in the index list.
        indices[L_ROOM.length] = -1;
        int[][] faces = MeshUtil.splitFaces(indices);
        float[][][] vertices = MeshUtil.gatherFaces(MeshUtil.toTuples(points, 3), faces);
        float[][] hints = { { 0, 1, 0 } };
        assertTrue(MeshUtil.isConcave(vertices, hints));
        int[] triangles = MeshUtil.joinFaces(MeshUtil.applyTriangulation(faces, MeshUtil.triangulate(vertices, hints)));
        // Six corners give four triangles, each three indices plus a closing -1, so 16 entries.
        assertEquals(4 * 4, triangles.length);
        double sum = 0;
        for (int t = 0; t < triangles.length; t += 4) {
            double[] a = L_ROOM[triangles[t]], b = L_ROOM[triangles[t + 1]], c = L_ROOM[triangles[t + 2]];
            // Half the cross product gives each triangle's area; the indices point into L_ROOM.
            sum += Math.abs((b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0])) / 2;
        }
        // Eleven is the area of L_ROOM, so the triangles neither overlap nor leave gaps.
        assertEquals(11, sum, 1e-6);
        // Corners 0, 1, 2 and 5 form a convex quad.
        assertTrue(!MeshUtil.isConcave(MeshUtil.gatherFaces(MeshUtil.toTuples(points, 3), new int[][] { { 0, 1, 2, 5 } }), hints));
        // A quad becomes two triangles of four entries each.
        assertEquals(8, MeshUtil.triangulateConvex(new int[][] { { 0, 1, 2, 5 } }).length);
    }
}
