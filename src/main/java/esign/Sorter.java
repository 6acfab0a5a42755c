package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schnittsuche der Kanten zweier Flaechen: sortiert die Kanten nach x, teilt sie an
 * allen Schnitt- und Beruehrpunkten (neue Eckpunkte in beiden Konturen) und verbindet
 * die Punkte, in denen sich beide Flaechen treffen, zu Kreuzungsringen.
 */
public final class Sorter {

    /**
     * Every edge must have from.x <= to.x; the sweep and split rely on it. After each split the
     * list is sorted again and the search starts over, until no edges of different contours cross
     * or touch.
     */
    public final void sort(Crossing[] records, int count) {
        List<Crossing> list = new ArrayList<Crossing>(count * 2);
        for (int i = 0; i < count; i++) {
            list.add(records[i]);
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            Collections.sort(list, (a, b) -> a.from.x != b.from.x ? Integer.compare(a.from.x, b.from.x) : Integer.compare(a.from.y, b.from.y));
            search:
            for (int i = 0; i < list.size(); i++) {
                Crossing a = list.get(i);
                // The list is sorted by from.x, so once an edge starts right of a's end, no later
                // edge can overlap a in x.
                for (int j = i + 1; j < list.size() && list.get(j).from.x <= a.to.x; j++) {
                    Crossing b = list.get(j);
                    // Edges of the same contour are never split against each other.
                    if (a.from.isFirst() != b.from.isFirst() && intersect(a, b, list)) {
                        changed = true;
                        // A split adds an edge, so the order is no longer valid and the sweep must
                        // restart.
                        break search;
                    }
                }
            }
        }
        linkCommonPoints(list);
    }

    /** Teilt a und/oder b an ihrem Schnittpunkt; true, wenn eine Kante geteilt wurde. */
    private static boolean intersect(Crossing s, Crossing t, List<Crossing> list) {
        Vertex a = s.from, b = s.to, c = t.from, d = t.to;
        // Rejects edges whose y ranges do not overlap; the sweep already makes the x ranges
        // overlap.
        if (Math.max(a.y, b.y) < Math.min(c.y, d.y) || Math.max(c.y, d.y) < Math.min(a.y, b.y)) {
            return false;
        }
        // The side of each end of one edge relative to the other edge. The products are taken in
        // long so they cannot overflow int.
        long d1 = cross(a, b, c.x, c.y), d2 = cross(a, b, d.x, d.y);
        long d3 = cross(c, d, a.x, a.y), d4 = cross(c, d, b.x, b.y);
        // With the non-short-circuit |, all four splits are tried even when an earlier one
        // succeeds.
        if (d1 == 0 && d2 == 0) {
            // kollinear: Endpunkte, die im Inneren der anderen Kante liegen, dort einfuegen
            return split(s, c.x, c.y, list) | split(s, d.x, d.y, list)
                | split(t, a.x, a.y, list) | split(t, b.x, b.y, list);
        }
        // Both ends of one edge lie strictly on the same side, so the edges do not meet.
        if (Long.signum(d1) * Long.signum(d2) > 0 || Long.signum(d3) * Long.signum(d4) > 0) {
            return false;
        }
        // One end lies on the other edge: the edges touch, and only that end is inserted.
        if (d1 == 0 || d2 == 0 || d3 == 0 || d4 == 0) {
            boolean done = false;
            if (d1 == 0) done |= split(s, c.x, c.y, list);
            if (d2 == 0) done |= split(s, d.x, d.y, list);
            if (d3 == 0) done |= split(t, a.x, a.y, list);
            if (d4 == 0) done |= split(t, b.x, b.y, list);
            return done;
        }
        // How far along a–b the crossing lies; d3 = 6 and d4 = -2 give 0.75. The point is rounded
        // to whole coordinates.
        double f = (double)d3 / (double)(d3 - d4);
        int px = (int)Math.round(a.x + (b.x - a.x) * f);
        int py = (int)Math.round(a.y + (b.y - a.y) * f);
        // The non-short-circuit | splits both edges at the same point.
        return split(s, px, py, list) | split(t, px, py, list);
    }

    private static long cross(Vertex a, Vertex b, int x, int y) {
        return (long)(b.x - a.x) * (y - a.y) - (long)(b.y - a.y) * (x - a.x);
    }

    /** Fuegt den Punkt (x, y) in die Kante ein, wenn er in ihrem Inneren liegt. */
    private static boolean split(Crossing s, int x, int y, List<Crossing> list) {
        Vertex start = s.start(), end = s.end();
        if ((x == start.x && y == start.y) || (x == end.x && y == end.y)
                || x < s.from.x || x > s.to.x || y < Math.min(s.from.y, s.to.y) || y > Math.max(s.from.y, s.to.y)) {
            return false;
        }
        Vertex v = new Vertex(x, y);
        v.setFlags(255, 5);
        // The new vertex belongs to the same contour as the edge it splits.
        v.setFirst(start.isFirst());
        v.insertAfter(start);
        // s becomes start–v. The rest, v–end, is added at the end of the list, and the next sort
        // puts it in place.
        s.set(start, v);
        Crossing rest = new Crossing();
        rest.set(v, end);
        list.add(rest);
        return true;
    }

    private static void linkCommonPoints(List<Crossing> list) {
        Map<Long, List<Vertex>> groups = new HashMap<Long, List<Vertex>>();
        // Counts each vertex object once, by identity, even where several objects share a
        // position.
        Map<Vertex, Boolean> seen = new IdentityHashMap<Vertex, Boolean>();
        for (Crossing c : list) {
            for (Vertex v : new Vertex[] { c.from, c.to }) {
                if (seen.put(v, Boolean.TRUE) == null) {
                    // x in the high 32 bits, y in the low; (3, -1) gives 0x3FFFFFFFF.
                    Long key = ((long)v.x << 32) ^ (v.y & 0xffffffffL);
                    List<Vertex> group = groups.get(key);
                    if (group == null) {
                        groups.put(key, group = new ArrayList<Vertex>(2));
                    }
                    group.add(v);
                }
            }
        }
        for (List<Vertex> group : groups.values()) {
            boolean first = false, second = false;
            for (Vertex v : group) {
                first |= v.isFirst();
                second |= !v.isFirst();
            }
            // Only points where vertices of both contours meet are linked.
            if (first && second) {
                // A new one-element array for each group, passed to every linkEdgePair call of
                // that group.
                Edge[] ring = new Edge[1];
                for (Vertex v : group) {
                    PolygonArea.linkEdgePair(ring, v);
                }
            }
        }
    }
}
