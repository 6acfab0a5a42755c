package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolygonAreaTest {

    /** area of all areas of the ring, holes subtracted */
    static double area(PolygonArea p) {
        // combine gives null for an empty result, so it counts as area 0.
        if (p == null)
            return 0;
        double sum = 0;
        PolygonArea q = p;
        do {
            for (double[][] c : q.toArray()) {
                double t = 0;
                for (int i = 0; i < c.length; i++) {
                    // The modulo wraps the last vertex back to the first and closes the contour.
                    double[] u = c[i], v = c[(i + 1) % c.length];
                    t += u[0] * v[1] - v[0] * u[1];
                }
                sum += t / 2;
            }
        } while ((q = q.nextArea) != p);
        return Math.abs(sum);
    }

    private static void assertOps(PolygonArea a, PolygonArea b, double union, double intersection, double difference) {
        // Operation 0 is union, 1 is intersection and 2 is a minus b.
        assertEquals("union", union, area(PolygonArea.combine(a, b, 0)), 1e-6);
        assertEquals("intersection", intersection, area(PolygonArea.combine(a, b, 1)), 1e-6);
        assertEquals("difference", difference, area(PolygonArea.combine(a, b, 2)), 1e-6);
    }

    @Test
    public void combinesOverlappingNestedAndDisjointShapes() {
        PolygonArea room = PolygonArea.fromRect(0, 0, 4, 3);
        // Two 4 x 3 rectangles overlap in 2 x 2 = 4, so the union is 12 + 12 - 4 = 20 and the
        // difference is 12 - 4 = 8.
        assertOps(room, PolygonArea.fromRect(2, 1, 4, 3), 20, 4, 8);
        // nested: the difference is the room with a hole
        PolygonArea hole = PolygonArea.fromRect(1, 1, 1, 1);
        assertOps(room, hole, 12, 1, 11);
        assertOps(hole, room, 12, 1, 0);
        assertOps(room, PolygonArea.fromRect(5, 5, 1, 1), 13, 0, 12);
        // touching along an edge and sharing an edge
        assertOps(room, PolygonArea.fromRect(4, 0, 1, 3), 15, 0, 12);
        assertOps(room, PolygonArea.fromRect(0, 0, 1, 0.1), 12, 0.1, 11.9);
    }

    @Test
    public void combinesConcaveAndTurnedShapes() {
        PolygonArea l = PolygonArea.fromPoints(new double[][] { { 0, 0 }, { 4, 0 }, { 4, 2 }, { 2, 2 }, { 2, 4 }, { 0, 4 } });
        assertEquals(12, area(l), 1e-9);
        // a square across the inner corner of the L
        assertOps(l, PolygonArea.fromRect(1, 1, 2, 2), 13, 3, 9);
        // a board turned by 45 degrees over the corner of the room: the parts add up
        double c = Math.sqrt(0.5);
        // The board is 1 long and 0.1 wide, area 0.1. The fixed-point grid explains the 1e-3
        // tolerance.
        PolygonArea board = PolygonArea.fromPoints(new double[][] { { -0.3, 0.2 }, { -0.3 + c, 0.2 - c },
            { -0.3 + c + 0.1 * c, 0.2 - c + 0.1 * c }, { -0.3 + 0.1 * c, 0.2 + 0.1 * c } });
        PolygonArea room = PolygonArea.fromRect(0, 0, 4, 3);
        double inside = area(PolygonArea.combine(board, room, 1));
        double outside = area(PolygonArea.combine(board, room, 2));
        assertTrue(inside > 0 && outside > 0);
        assertEquals(0.1, inside + outside, 1e-3);
        assertNull(PolygonArea.combine(PolygonArea.fromRect(1, 1, 1, 1), room, 2));
    }

    @Test
    public void answersContainmentAndSelfIntersection() {
        PolygonArea room = PolygonArea.fromRect(0, 0, 4, 3);
        // contains takes fixed-point coordinates, not metres.
        assertTrue(room.contains(PolygonArea.toFixed(1), PolygonArea.toFixed(1)));
        assertFalse(room.contains(PolygonArea.toFixed(5), PolygonArea.toFixed(1)));
        PolygonArea ring = PolygonArea.combine(room, PolygonArea.fromRect(1, 1, 1, 1), 2);
        assertFalse(ring.contains(PolygonArea.toFixed(1.5), PolygonArea.toFixed(1.5)));
        assertFalse(room.hasSelfIntersection());
        // The segments (0,0)-(3,2) and (3,0)-(0,1) cross.
        assertTrue(PolygonArea.fromPoints(new double[][] { { 0, 0 }, { 3, 2 }, { 3, 0 }, { 0, 1 } }).hasSelfIntersection());
        // 0.3 m must not lose a tenth of a millimetre in the fixed-point grid
        assertEquals(0.3, PolygonArea.fromFixed(PolygonArea.toFixed(0.3)), 1e-12);
    }
}
