/*
 * Represents filled regions in fixed-point integer coordinates and computes boolean combinations
 * of two of them. Areas form a circular doubly linked ring through nextArea and prevArea. Each
 * area holds a singly linked list of Line contours: the first, inverted one is the outer boundary
 * and later ones are holes. combine copies both operands; booleanOp tags their vertices and sorts
 * one Crossing record per segment; computeOp resolves shared vertices, classifies every vertex or
 * contour against the other operand, traces the matching pieces into new contours and attaches
 * holes last. Conversion helpers build areas from double coordinates and turn them back into point
 * lists or arrays.
 */
package esign;

import com.belretra.util.Log;

import java.util.Vector;

public final class PolygonArea {

    /**
     * A new area is a ring of one, linked to itself; insertArea splices others in.
     */
    public PolygonArea nextArea = this;
    public PolygonArea prevArea = this;
    /**
     * Head of this area's contours; addContour keeps an inverted contour here and appends holes
     * after it.
     */
    public Line firstContour;

    /**
     * Number of decimal digits kept by toFixed; scale is computed from it once when the class
     * loads, so later assignments don't change the conversion.
     */
    public static int SCALE = 4;

    /**
     * With SCALE 4 this is 10000, so one unit in double coordinates is 10000 fixed-point steps.
     */
    private static double scale = Math.pow(10, SCALE);
    private static double inverseScale = 1 / scale;

    /**
     * One-slot wrapper reused by every fromPoints call, so those calls share this static array.
     */
    private static double[][][] tempPolygon = new double[1][][];

    /**
     * Deletes every contour of this area, unlinking each from the head before delete is called on
     * it, and leaves firstContour null; only this area is touched, not the rest of the ring.
     */
    private void clear() {

        PolygonArea currentArea = this;

        Line contour;
        while (true) {

            contour = currentArea.firstContour;
            if (contour == null) {
                return;
            }
            currentArea.firstContour = contour.nextContour;
            contour.delete();
        }
    }

    /**
     * Unlinks each other area from the ring and clears its contours until this area is alone; the
     * loop then ends with nextArea equal to this, which is cleared last.
     */
    private void delete() {

        PolygonArea area = this;

        PolygonArea nextArea;
        while ((nextArea = area.nextArea) != area) {

            nextArea.prevArea.nextArea = nextArea.nextArea;
            nextArea.nextArea.prevArea = nextArea.prevArea;

            nextArea.clear();
        }

        nextArea.clear();
    }

    /**
     * Builds a separate ring with the same contours. Each area's contours are copied into a fresh
     * holder through includeContour, which needs the inverted outer contour first so it can create
     * the area that later holes join. The holder is then appended to the result ring.
     */
    public final PolygonArea copy() {

        PolygonArea ctcopy = this;

        PolygonArea[] result = new PolygonArea[1];
        result[0] = null;

        do {

            Line c;
            PolygonArea[] area = new PolygonArea[1];
            area[0] = null;

            for (c = ctcopy.firstContour; c != null; c = c.nextContour) {

                Line c0 = c.copy(true);
                includeContour(area, c0);
            }

            // area[0] stays null if the area had no contours, and insertArea then skips it.
            insertArea(result, area[0]);

        } while ((ctcopy = ctcopy.nextArea) != this);
        return result[0];
    }

    /**
     * boolean operations.
     * @param la first area.
     * @param lb second area.
     * @param op operation type.
     * @return the resulting area, or null.
     */
    public static PolygonArea combine(PolygonArea la, PolygonArea lb,
                                      int op) {
        // booleanOp marks and links the operands it receives, so it runs on copies, and those
        // copies are deleted once the result is built.
        PolygonArea ca = null;
        PolygonArea cb = null;
        PolygonArea c;

        if (la == null && lb == null) {
            return null;
        }

        // Example: combine(a, null, 2) returns a copy of a, while combine(null, b, 2) returns null
        // because op 2 is absent from the second list.
        if (lb == null) {
            if (la != null &&
                    (op == 2 ||
                     op == 3 ||
                     op == 0)) {
                return la.copy();
            } else {
                return null;
            }
        } else if (la == null) {
            if (op == 3 ||
                    op == 0) {
                return lb.copy();
            } else {
                return null;
            }
        }

        // A failed copy of la ends here; a failed copy of lb also deletes ca first.
        if (la != null && (ca = la.copy()) == null) {
            return null;
        }

        if (lb != null && (cb = lb.copy()) == null) {
            ca.delete();
            return null;
        }

        c = booleanOp(ca, cb, op);
        ca.delete();
        cb.delete();

        return c;
    }

    /**
     * Resets per-operand state before a boolean operation. Every contour and vertex gets fresh
     * flags through setFlags, each vertex is tagged with its operand, and its edge links are
     * cleared.
     */
    private void markEdges(boolean first) {
        PolygonArea c1 = this;

        do {

            for (Line l1 = c1.firstContour; l1 != null; l1 = l1.nextContour) {

                l1.setFlags(255, 2);

                Vertex np1, p1;
                p1 = np1 = l1.head;
                do {

                    p1.setFlags(255, 5);
                    // Records which operand the vertex came from; isDuplicate, classifyVertex and
                    // the op-specific matchers compare this flag.
                    p1.setFirst(first);
                    p1.inEdge = null;
                    p1.outEdge = null;

                } while ((p1 = p1.next) != np1);
            }
        } while ((c1 = c1.nextArea) != this);
    }

    /**
     * Creates the pair of edges for the two segments meeting at av and splices them into the
     * circular edge ring held in asle[0]. ep, not reversed and stored as inEdge, goes at the tail
     * just before asle[0]; en, reversed and stored as outEdge, goes just before ep. A vertex that
     * already has an outEdge is skipped, so it is linked only once. Example: a ring holding X
     * becomes X, en, ep.
     */
    public static void linkEdgePair(Edge[] asle, Vertex av) {
        if (av.outEdge != null) {
            return;
        }

        Edge en = new Edge();
        Edge ep = new Edge();

        en.setReversed(true);
        en.setSorted(false);
        ep.setReversed(false);
        ep.setSorted(false);
        ep.vertex = av;
        en.vertex = av;

        if (asle[0] == null) {
            ep.prev = ep.next = ep;
            asle[0] = ep;
        } else {
            ep.prev = asle[0].prev;
            ep.prev.next = ep;
            ep.next = asle[0];
            ep.next.prev = ep;
        }

        en.prev = ep.prev;
        en.prev.next = en;
        en.next = ep;
        ep.prev = en;

        av.outEdge = en;
        av.inEdge = ep;
    }

    /**
     * Stores each contour's vertex count in count, which appendPoints uses to size its vector.
     */
    private static void countContourVertices(PolygonArea a) {
        PolygonArea p = a;
        do {
            for (Line c = p.firstContour; c != null; c = c.nextContour) {
                Vertex np, v = np = c.head;
                int n = 0;
                do {
                    n++;
                } while ((v = v.next) != np);
                c.count = n;
            }
        } while ((p = p.nextArea) != a);
    }

    /**
     * Order matters. markEdges resets flags and edge links on both operands before records are
     * built. fillRecords then writes one Crossing per segment into r, which must hold exactly the
     * combined vertex count, and the records are sorted before computeOp reads the vertices' edge
     * links. The result comes back through ret.
     */
    private static PolygonArea booleanOp(PolygonArea ca, PolygonArea cb,
                                         int op) {

        Sorter s;
        Crossing[] r = null;
        int[] filled = null;
        PolygonArea[] ret = new PolygonArea[1];
        ret[0] = null;
        int m, k = 0;

        ca.markEdges(true);
        cb.markEdges(false);

        // fill vertex pairs as records, for insert sort
        k = ca.countAllVertices() + cb.countAllVertices();
        r = new Crossing[k];
        for (m = 0; m < k; m++) {
            r[m] = new Crossing();
        }

        // Shared counter so cb's records continue where ca's stop: 4 vertices in ca and 3 in cb
        // fill slots 0-3, then 4-6 of seven.
        filled = new int[1];
        filled[0] = 0;
        ca.fillRecords(r, filled);
        cb.fillRecords(r, filled);

        s = new Sorter();
        s.sort(r, k);
        computeOp(ca, cb, ret, op);

        countContourVertices(ca);
        countContourVertices(cb);
        return ret[0];
    }

    /**
     * Shared vertices are resolved on both operands first, because classification reads the sorted
     * edge rings. Each operand is then classified against the other and traced into crp, while nps
     * gathers contours linked through nextContour. insertHoles runs last because a hole can only
     * join an area that already exists.
     */
    private static void computeOp(PolygonArea ca, PolygonArea cb,
                                  PolygonArea[] crp, int op) {
        Line[] nps = new Line[1];
        nps[0] = null;

        // resolve shared vertices at first
        ca.resolveOverlaps();
        cb.resolveOverlaps();
        classifyAll(ca, cb);
        classifyAll(cb, ca);
        collectAll(ca, crp, nps, op);
        collectAll(cb, crp, nps, op);
        insertHoles(crp, nps);
    }

    /**
     * Orders points by x, then by y. Example: (1,5) before (1,7) is true, (2,0) before (1,9) is
     * false, and a point never comes before itself.
     */
    private static boolean comesBefore(int ax, int ay, int bx, int by) {

        if (ax < bx || (ax == bx && ay < by)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes one record per segment from p1 to p1.next, starting at index n[0]. from holds
     * whichever endpoint comes first, and ascending tells whether that is the segment's own start.
     * n[0] ends just past the last record, so the array needs room for every vertex of the ring.
     */
    private void fillRecords(Crossing[] crossings, int[] n) {

        PolygonArea c1 = this;

        do {

            Vertex p1, np1;
            for (Line l1 = c1.firstContour; l1 != null; l1 = l1.nextContour) {

                Crossing record;
                p1 = np1 = l1.head;
                do {

                    record = crossings[n[0]];
                    n[0]++;

                    record.ascending = comesBefore(p1.x, p1.y, p1.next.x, p1.next.y);
                    if (record.ascending) {

                        record.from = p1;
                        record.to = p1.next;
                    } else {

                        record.to = p1;
                        record.from = p1.next;
                    }
                } while ((p1 = p1.next) != np1);
            }
        } while ((c1 = c1.nextArea) != this);
    }

    /**
     * Total vertices over all contours of all areas, which equals the number of segments since
     * every contour is closed.
     */
    private int countAllVertices() {

        PolygonArea c1 = this;

        int count = 0;
        do {

            Vertex p1, np1;
            for (Line l1 = c1.firstContour; l1 != null; l1 = l1.nextContour) {

                p1 = np1 = l1.head;
                do {
                    count++;
                } while ((p1 = p1.next) != np1);
            }
        } while ((c1 = c1.nextArea) != this);
        return count;
    }

    /**
     * Any two edges with same direction and vertex make one be duplicate.
     * @param ep1 edge.
     * @return true if the next edge duplicates this one.
     */
    private static boolean isDuplicate(Edge ep1) {

        // Only the following edge is compared, so Edge.sort must already have placed edges of
        // equal direction next to each other; the end of the open list gives false.
        if (ep1 == null || ep1.next == null) {
            return false;
        }

        Edge ep2 = ep1.next;
        if (ep1.dx == ep2.dx && ep1.dy == ep2.dy &&
                ep1.isFirst() == ep2.isFirst()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Detaches a dropped edge from its vertex and sets kind 4 on the vertex that starts the edge's
     * segment. A reversed edge runs toward prev, so the kind goes on prev and outEdge is cleared;
     * otherwise it goes on the vertex itself and inEdge is cleared.
     */
    private static void clearEdgeLink(Edge ep) {

        if (ep.isReversed()) {

            ep.vertex.prev.setKind(4);
            ep.vertex.outEdge = null;
        } else {

            ep.vertex.setKind(4);
            ep.vertex.inEdge = null;
        }
    }

    /**
     * Resolving conflicts on one vertex such as two axes cross, one overlap,
     * it is illegal way of polygon drawing.
     */
    private void resolveOverlaps() {
        // Gathers the ring of edges at each vertex that has edge links and gives each its
        // direction vector and operand flag. The ring is then sorted, pairs that duplicate each
        // other are removed, and what is left is closed back into a ring marked sorted. Contours
        // touched this way get kind 3, which sends them through per-vertex classification and
        // tracing.
        PolygonArea c1 = this;

        do {

            Vertex p1, np1;
            for (Line l1 = c1.firstContour; l1 != null; l1 = l1.nextContour) {

                p1 = np1 = l1.head;
                do {
                    Edge ep2;
                    // A continue inside this do body jumps to the while test, so p1 still
                    // advances.
                    if (p1.outEdge != null || p1.inEdge != null) {

                        Edge ep1 = null;
                        // find existed edge
                        if (p1.outEdge == null) {
                            ep1 = p1.inEdge;
                        } else if (p1.inEdge == null ||
                                p1.inEdge.next != p1.outEdge ||
                                p1.inEdge.prev != p1.outEdge) {
                            ep1 = p1.outEdge;
                        } else {

                            // only the vertex's own pair of edges
                            p1.outEdge = null;
                            p1.inEdge = null;
                            continue;
                        }

                        // A ring already sorted was handled from another vertex on it; only the
                        // contour's kind is set.
                        if (ep1.isSorted()) {
                            l1.setKind(3);
                            continue;
                        }

                        // build ring that have the same vertex
                        Vertex p2;
                        ep2 = ep1;
                        do {

                            // Reversed edges point back to vertex.prev, others forward to
                            // vertex.next; dx and dy are the integer offsets from p1 to that
                            // neighbour.
                            p2 = ep2.isReversed() ? ep2.vertex.prev : ep2.vertex.next;
                            ep2.dx = p2.x - p1.x;
                            ep2.dy = p2.y - p1.y;
                            ep2.setFirst(ep2.vertex.isFirst());
                        } while ((ep2 = ep2.next) != ep1);

                        // open the ring into a list
                        ep2.prev.next = null;

                        // sort the edges by direction
                        Edge[] asle = new Edge[1];
                        // After the loop ep2 is ep1 again, and the ring was opened just before it;
                        // sorting may change the head, so asle carries the new one back.
                        asle[0] = ep2;
                        Edge.sort(asle);
                        ep2 = asle[0];
                        ep1 = ep2;

                        // drop pairs of duplicate edges
                        Edge prevep = new Edge(), head = prevep;
                        prevep.next = ep2;
                        while ((ep2 = prevep.next) != null) {

                            if (isDuplicate(ep2)) {

                                l1.setKind(3);

                                // Both edges of the duplicate pair leave the list and lose their
                                // vertex links; prevep stays put, so the edge after them is tested
                                // next.
                                prevep.next = ep2.next.next;

                                clearEdgeLink(ep2);
                                clearEdgeLink(ep2.next);
                            } else {
                                prevep = ep2;
                            }
                        }

                        // the first edge left, null if every pair was a duplicate
                        ep1 = head.next;
                        if (ep1 == null) {
                            continue;
                        }
                        if (ep1.next.next == null) {
                            // only one pair of edges left
                            ep1.release();
                            ep1.next.release();
                            continue;
                        }

                        l1.setKind(3);
                        ep2 = ep1;
                        // Rebuilds prev links lost while filtering and marks each edge sorted so
                        // other vertices on this ring skip it; tail and head are then joined
                        // again.
                        while (ep2.next != null) {

                            ep2.setSorted(true);
                            ep2.next.prev = ep2;
                            ep2 = ep2.next;
                        }

                        ep1.prev = ep2;
                        ep2.next = ep1;
                    }
                } while ((p1 = p1.next) != np1);
            }
        } while ((c1 = c1.nextArea) != this);
    }

    /**
     * Equal directions mean the two segments overlap; kind 2 marks them when they run the same way
     * and 3 when opposite. In both branches p1 and p2 are the segment-start vertices of ep2 and
     * ep1, and mate links each to the other so traceContour can mark the twin traced. Differing
     * directions return false with nothing changed.
     */
    private static boolean mergeEdges(Edge ep1, Edge ep2) {
        Vertex p1, p2;

        if (!(ep1.dx == ep2.dx && ep1.dy == ep2.dy)) {
            return false;
        }

        if (ep2.isReversed() == ep1.isReversed()) {
            // both edges run the same way
            int t = 2;
            if (ep2.isReversed()) {
                p1 = ep2.vertex.prev;
                p2 = ep1.vertex.prev;
            } else {
                p1 = ep2.vertex;
                p2 = ep1.vertex;
            }
            p1.setKind(t);
            p2.setKind(t);
        } else {
            // the edges run opposite ways
            int t = 3;
            if (ep2.isReversed()) {
                p1 = ep2.vertex.prev;
                p2 = ep1.vertex;
            } else {
                p1 = ep2.vertex;
                p2 = ep1.vertex.prev;
            }
            p1.setKind(t);
            p2.setKind(t);
        }
        if (p1.inEdge != null) {
            p1.inEdge.mate = p2;
        }
        if (p2.inEdge != null) {
            p2.inEdge.mate = p1;
        }
        return true;
    }

    /**
     * Looks around the ring for the nearest edge of the other operand after ep1 (ep2) and before
     * it (ep3); with none, returns false and the caller falls back. Otherwise ep3 also exists,
     * since the backward walk covers the same ring. Unless mergeEdges finds an overlap, p1 gets 0
     * when ep2 is reversed and ep3 is not, and 1 otherwise.
     */
    private static boolean classifyVertex(Vertex p1, Edge ep1) {
        Edge ep2 = null, ep3;

        for (ep3 = ep1.next; ep3 != ep1; ep3 = ep3.next) {
            if (ep3.isFirst() != ep1.isFirst()) {
                ep2 = ep3;
                break;
            }
        }

        if (ep2 == null) {

            return false;
        }

        ep3 = null;
        for (Edge ep4 = ep1.prev; ep4 != ep1; ep4 = ep4.prev) {
            if (ep4.isFirst() != ep1.isFirst()) {
                ep3 = ep4;
                break;
            }
        }

        if (!mergeEdges(ep1, ep2) && !mergeEdges(ep1, ep3)) {
            p1.setKind(ep2.isReversed() && !ep3.isReversed() ?
                      0 : 1);
        }
        return true;
    }

    private static void classifyContour(Line c1, PolygonArea a2) {
        Vertex p1, np1;
        int type;

        p1 = np1 = c1.head;
        do {

            // Only vertices still of kind 5 are classified; kinds already set by mergeEdges or
            // clearEdgeLink are kept.
            if ((type = p1.getKind()) != 5) {
                continue;
            }

            Edge ep1 = null;
            // take the edge ring at this vertex or at the next one
            if (p1.inEdge != null) {
                ep1 = p1.inEdge;
            } else if (p1.next.outEdge != null) {
                ep1 = p1.next.outEdge;
            }

            if (ep1 != null && classifyVertex(p1, ep1)) {
                continue;
            }

            // Without a deciding ring the segment takes the previous vertex's kind. If that is
            // still 5 or 4, as for the head whose prev comes last, a point test decides instead: 0
            // when p1 lies in a2, 1 otherwise.
            type = p1.prev.getKind();
            if (type == 5 || type == 4) {
                type = a2.contains(p1.x, p1.y) ? 0 : 1;
            }
            p1.setKind(type);

        } while ((p1 = p1.next) != np1);
    }

    /**
     * Contours without shared vertices are classified as a whole, by whether a2 contains them.
     */
    private static void classifyLoop(Line c1, PolygonArea a2) {
        if (c1.getKind() == 3) {
            classifyContour(c1, a2);
        } else {
            c1.setFlags(3,
                      a2.containsContour(c1) ? 1 : 0);
        }
    }

    private static void classifyAll(PolygonArea a1, PolygonArea a2) {
        PolygonArea c1 = a1;
        do {
            for (Line l1 = c1.firstContour; l1 != null; l1 = l1.nextContour) {
                classifyLoop(l1, a2);
            }
        } while ((c1 = c1.nextArea) != a1);
    }

    /**
     * Walks the edge ring backward from the current edge, chosen by side. It switches to the first
     * edge that isn't collinear with it and whose segment-start vertex passes matchVertex for op,
     * which also updates side. With no ring or no match, ret comes back unchanged and tracing
     * stays on the same contour.
     */
    private static Vertex nextVertex(Vertex ret, int[] side, int op) {
        Edge ep, ep1;

        ep = side[0] == 0 ? ret.outEdge : ret.inEdge;
        if (ep == null) {
            return ret;  // no way, turn it back
        }

        ep1 = ep.prev;
        while (ep1 != ep) {  // find next way

            if (!(ep.dx == ep1.dx && ep.dy == ep1.dy)) {  // two edges are independent
                // take the first edge whose vertex matches the operation
                if ((ep1.isReversed() && matchVertex(op, ep1.vertex.prev, side)) ||
                        (!ep1.isReversed() && matchVertex(op, ep1.vertex, side))) {

                    ret = ep1.vertex;
                    break;
                }
            }
            ep1 = ep1.prev;
        }
        return ret;
    }
    /**
     * Appends vertices to nps[0], walking forward on side 0 and backward on side 1. last is always
     * the start vertex of the segment being walked: the vertex itself going forward, its prev
     * going back. Each segment is marked traced together with its overlapping twin, and the walk
     * stops at the first marked segment, which closes the loop.
     */
    private static void traceContour(Vertex ret, Line[] nps, int op, int type) {
        Vertex p1, last;
        int[] side = new int[1];

        p1 = ret;
        last = type == 0 ? ret : ret.prev;
        side[0] = type;

        do {
            Line.addVertex(nps, p1.x, p1.y);

            last.markTraced();
            // also mark the vertex merged with this one
            if ((last.getKind() == 2 || last.getKind() == 3) && last.inEdge != null && last.inEdge.mate != null) {
                last.inEdge.mate.markTraced();
            }

            // Steps along the current contour first, then lets nextVertex move onto another
            // contour at a shared vertex.
            p1 = nextVertex(side[0] == 0 ? p1.next : p1.prev, side, op);
            last = side[0] == 0 ? p1 : p1.prev;

        } while (!last.isMarked());
    }

    /**
     * Contours of kind 3 are traced from every unmarked vertex whose segment matches op, with side
     * choosing the direction; starting at p1.next on side 1 makes p1 the first segment walked
     * backward. Loops that fail normalize are deleted, and the rest go to addTo. Other contours
     * are copied whole when matchContour accepts them, and inverted first when side is 1.
     */
    private static void collectFragments(Line c1, PolygonArea[] rc,
                                         Line[] nps, int op) {
        Vertex p1, np1;
        Line i1;
        Line[] np3;
        int type;
        int[] side = new int[1];

        if ((type = c1.getKind()) == 3) {
            p1 = np1 = c1.head;
            do {

                if (p1.isMarked() || !matchVertex(op, p1, side)) {
                    continue;
                }

                np3 = new Line[1];
                traceContour(side[0] == 0 ? p1 : p1.next, np3, op, side[0]);

                if (np3[0].normalize()) {
                    np3[0].addTo(rc, nps);
                } else {
                    np3[0].delete();
                }
            } while ((p1 = p1.next) != np1);
            return;
        }

        // contour without crossings is kept whole when it matches
        if (matchContour(op, c1, side)) {

            if ((i1 = c1.copy(false)).normalize()) {
                if (side[0] == 1) {
                    i1.invert();
                }
                i1.addTo(rc, nps);
            } else {
                i1.delete();
            }
        }
    }

    private static void collectAll(PolygonArea a1, PolygonArea[] rc,
                                   Line[] nps, int op) {
        PolygonArea c1 = a1;
        do {
            for (Line l1 = c1.firstContour; l1 != null; l1 = l1.nextContour) {
                collectFragments(l1, rc, nps, op);
            }
        } while ((c1 = c1.nextArea) != a1);
    }

    /**
     * An inverted contour replaces firstContour, which callers do only on a new empty area; any
     * other contour is appended after the last, so firstContour must already be set.
     */
    private void addContour(Line np) {
        if (np.isInverted()) {
            firstContour = np;
            return;
        }

        Line lp = firstContour;
        while (lp.nextContour != null) {
            lp = lp.nextContour;
        }
        lp.nextContour = np;
    }

    /**
     * Appends a1 before ri[0], at the tail of the ring, or makes it the ring when ri[0] is null.
     * a1's own links are overwritten, so it joins as a single area, and a null a1 is ignored.
     */
    private static void insertArea(PolygonArea[] ri, PolygonArea a1) {
        if (a1 == null) {
            return;
        }

        if (ri[0] == null) {
            ri[0] = a1;
        } else {
            a1.prevArea = ri[0].prevArea;
            a1.prevArea.nextArea = a1;
            a1.nextArea = ri[0];
            a1.nextArea.prevArea = a1;
        }
    }

    /**
     * An inverted contour starts a new area at the ring's tail. Any other contour is a hole and
     * joins the innermost area whose outer contour contains it, since ip is replaced whenever the
     * current pick's outer contour contains the candidate's. With no containing area the miss is
     * logged and false returned; for a hole crp[0] must not be null.
     */
    public static boolean includeContour(PolygonArea[] crp, Line np) {
        PolygonArea ip = null;
        PolygonArea ap = null;

        if (np.isInverted()) {
            ip = new PolygonArea();
            insertArea(crp, ip);
        } else {
            ap = crp[0];
            do {
                if (!ap.firstContour.containsPolygon(np)) {
                    // continue in a do-while still runs the while test, moving on to the next
                    // area.
                    continue;
                }
                if (ip == null || ip.firstContour.
                        containsPolygon(ap.firstContour)) {
                    ip = ap;
                }

            } while ((ap = ap.nextArea) != crp[0]);

            if (ip == null) {
                Log.log("includeLine:found no area for hole");
                return false;
            }
        }
        ip.addContour(np);
        return true;
    }

    /**
     * x and y are fixed-point values, as made by toFixed. A point counts when some area's outer
     * contour contains it and none of that area's holes does. Example: for an outer square 0..10
     * with a hole 4..6, (5,5) lies in the hole so that area fails, while (1,1) gives true.
     */
    public final boolean contains(int x, int y) {

        PolygonArea ap = this;

        do {
            Line ip;
            int pwn;

            if ((ip = ap.firstContour).contains(x, y)) {

                pwn = 0;
                while ((ip = ip.nextContour) != null) {

                    if (ip.contains(x, y)) {

                        pwn = 1;
                        break;
                    }
                }

                // inside the outer contour and in none of its holes
                if (pwn == 0) {
                    return true;
                }
            }
        } while ((ap = ap.nextArea) != this);

        return false;
    }

    /**
     * Same rule as contains, applied to a whole contour through containsPolygon.
     */
    private boolean containsContour(Line linep) {
        PolygonArea ap = this;

        do {
            Line ip;
            int pwn;

            if ((ip = ap.firstContour).containsPolygon(linep)) {

                pwn = 0;
                while ((ip = ip.nextContour) != null) {

                    if (ip.containsPolygon(linep)) {

                        pwn = 1;
                        break;
                    }
                }
                // inside the outer contour and in none of its holes
                if (pwn == 0) {
                    return true;
                }
            }
        } while ((ap = ap.nextArea) != this);

        return false;
    }

    /**
     * Detaches each contour from the nps list before including it, so addContour appends that
     * contour alone rather than the rest of the list. When no area was produced, the holes are
     * only logged.
     */
    private static void insertHoles(PolygonArea[] rc, Line[] nps) {

        if (nps[0] == null) {
            return;
        }
        if (rc[0] == null) {
            Log.log(
                    "InsertHoles:area is empty, no hole can be created");
            return;
        }
        while (nps[0] != null) {
            Line np = nps[0].nextContour;
            nps[0].nextContour = null;
            includeContour(rc, nps[0]);
            nps[0] = np;
        }
    }

    /**
     * Dispatches to the matcher for op, which writes the walking direction to side[0]: 0 forward,
     * 1 backward. An op outside 0..3 matches nothing and leaves side untouched.
     */
    private static boolean matchVertex(int op, Vertex p1, int[] side) {
        boolean rc = false;

        switch (op) {
        case 0:
            rc = matchFirstType(p1, side);
            break;
        case 1:
            rc = matchSecondType(p1, side);
            break;
        case 2:
            rc = matchFirstFlagged(p1, side);
            break;
        case 3:
            rc = matchSecondFlagged(p1, side);
            break;
        }
        return rc;
    }

    /**
     * Accepts kinds 1 and 2, walking forward.
     */
    private static boolean matchFirstType(Vertex p, int[] side) {
        int kind;

        if ((kind = p.getKind()) == 1 ||
                kind == 2) {
            side[0] = 0;
            return true;
        }
        return false;
    }

    /**
     * Accepts kinds 0 and 2, walking forward.
     */
    private static boolean matchSecondType(Vertex p, int[] side) {
        int t;

        if ((t = p.getKind()) == 0 ||
                t == 2) {
            side[0] = 0;
            return true;
        }
        return false;
    }

    /**
     * Depends on the operand: a vertex of the first accepts kinds 1 and 3 forward, and one of the
     * second accepts kinds 0 and 3 backward.
     */
    private static boolean matchFirstFlagged(Vertex p, int[] side) {
        int t = p.getKind();

        if (p.isFirst()) {
            if (t == 1 || t == 3) {
                side[0] = 0;
                return true;
            }
        } else {
            if (t == 0 || t == 3) {
                side[0] = 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 1 walks forward and kind 0 backward, for either operand.
     */
    private static boolean matchSecondFlagged(Vertex p, int[] side) {
        int t;

        if ((t = p.getKind()) == 1) {
            side[0] = 0;
            return true;
        }
        if (t == 0) {
            side[0] = 1;
            return true;
        }
        return false;
    }

    /**
     * Contour-level counterpart of matchVertex for contours without shared vertices; side 1 makes
     * collectFragments invert the copy.
     */
    private static boolean matchContour(int op, Line np, int[] side) {
        boolean rc = false;

        switch (op) {
        case 0:
            rc = matchContourFirst(np, side);
            break;
        case 1:
            rc = matchContourSecond(np, side);
            break;
        case 2:
            rc = matchContourFlagged(np, side);
            break;
        case 3:
            rc = matchContourSecondFlagged(np, side);
            break;
        }
        return rc;
    }

    private static boolean matchContourFirst(Line np, int[] side) {
        int t;

        if ((t = np.getKind()) == 0) {
            side[0] = 0;
            return true;
        }
        return false;
    }

    private static boolean matchContourSecond(Line np, int[] side) {
        int t;

        if ((t = np.getKind()) == 1) {
            side[0] = 0;
            return true;
        }
        return false;
    }

    /**
     * The operand is read from the head vertex, since markEdges gives every vertex of a contour
     * the same flag.
     */
    private static boolean matchContourFlagged(Line np, int[] side) {
        int t = np.getKind();

        if (np.head.isFirst()) {
            if (t == 0) {
                side[0] = 0;
                return true;
            }
        } else {
            if (t == 1) {
                side[0] = 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 0 keeps the contour's direction, and kind 1 has collectFragments invert it.
     */
    private static boolean matchContourSecondFlagged(Line np, int[] side) {
        int t;

        if ((t = np.getKind()) == 0) {
            side[0] = 0;
            return true;
        }
        if (t == 1) {
            side[0] = 1;
            return true;
        }
        return false;
    }

    /**
     * Converts from double value to fixed point integer value.
     * @param value double value.
     * @return fixed point integer value.
     */
    public static final int toFixed(double value) {
        // Example: 1.23456 becomes Math.round(12345.6) = 12346. The long from Math.round is
        // narrowed to int, so inputs beyond about ±214748.36 wrap.
        return (int)Math.round(value * scale);
    }
    /**
     * Converts from fixed point integer value to double value.
     * @param fixed fixed point integer value.
     * @return double value.
     */
    public static final double fromFixed(int fixed) {
        // Example: 12346 becomes 1.2346 with SCALE 4.
        return fixed * inverseScale;
    }

    /**
     * Walks the contour through prev, so points come out opposite to next order, converted back to
     * doubles; count only presizes the vector.
     */
    private static void appendPoints(Line loop, Vector list) {
        Vertex p = loop.head;
        int x, y;
        list.ensureCapacity(list.size() + loop.count + 1);
        do {
            x = p.x;
            y = p.y;
            list.addElement(new Point(fromFixed(x), fromFixed(y)));
        } while ((p = p.prev) != loop.head);
    }

    /**
     * Converts polygon area to vector of vectors of points( list of loops).
     * The vector of polygon area is an array with the same length of this area,
     * each element of vector is another vector of points which make one loop.
     * @return vector of vectors of points.
     */
    public final Vector toPointLists() {
        // Each area becomes one flat point list: the outer contour first, then for each hole the
        // outer's first point, the hole's points and the hole's first point again, joining all
        // loops into one path. Example: outer A0..A3 and hole H0..H2 give A0 A3 A2 A1 A0 H0 H2 H1
        // H0.
        PolygonArea p = this;
        Vector apv = new Vector();
        Vector pv;
        do {
            pv = new Vector();
            Line l = p.firstContour;

            appendPoints(l, pv);

            Object fp = pv.elementAt(0);
            while (l.nextContour != null) {
                l = l.nextContour;
                pv.addElement(fp);
                int n = pv.size();
                appendPoints(l, pv);
                pv.addElement(pv.elementAt(n));
            }

            apv.addElement(pv);
        } while ((p = p.nextArea) != this);

        return apv;
    }

    /**
     * Covers only this area, not the rest of the ring: one double[n][2] per contour, outer first,
     * with points in appendPoints order.
     */
    public final double[][][] toArray() {
        PolygonArea p = this;
        Line l;
        Vector apv, pv;

        apv = new Vector();

        l = p.firstContour;
        do {
            pv = new Vector();

            appendPoints(l, pv);
            apv.addElement(pv);

        } while ((l = l.nextContour) != null);

        double[][][] pd = new double[apv.size()][][];
        for (int i = 0; i < apv.size(); i++) {
            pv = (Vector)apv.elementAt(i);
            pd[i] = new double[pv.size()][2];
            for (int j = 0; j < pv.size(); j++) {
                Point point = (Point)pv.elementAt(j);
                pd[i][j][0] = point.x;
                pd[i][j][1] = point.y;
            }
        }

        return pd;
    }

    /**
     * Treats points as one outer contour.
     */
    public static PolygonArea fromPoints(double[][] points) {
        tempPolygon[0] = points;
        return fromPolygons(tempPolygon);
    }

    /**
     * Each polygon is converted to fixed point and normalized, and those that fail normalize are
     * skipped. The first one kept is forced inverted and becomes the outer contour of the single
     * area; every later one is forced non-inverted and placed as a hole. A hole that fits no outer
     * contour, or no polygon kept at all, gives null.
     */
    public static PolygonArea fromPolygons(double[][][] polypoints) {
        PolygonArea[] polygons = new PolygonArea[1];
        Line[] cps = new Line[1];
        boolean outsidecontour = false;

        for (int i = 0; i < polypoints.length; i++) {
            cps[0] = null;
            for (int j = 0; j < polypoints[i].length; j++) {
                int x = PolygonArea.toFixed(polypoints[i][j][0]);
                int y = PolygonArea.toFixed(polypoints[i][j][1]);
                Line.addVertex(cps, x, y);
            }
            if (cps[0].normalize()) {
                if (outsidecontour == false) {
                    if (!cps[0].isInverted()) {
                        cps[0].invert();
                    }
                    outsidecontour = true;
                } else {
                    if (cps[0].isInverted()) {
                        cps[0].invert();
                    }
                }
                if (!PolygonArea.includeContour(polygons, cps[0])) {
                    polygons[0] = null;
                    break;
                }
            }
        }
        return polygons[0];
    }

    /**
     * Nonpositive width or height gives null. Example with SCALE 4: x 1, y 2, width 3, height 4
     * give corners (10000,20000), (40000,20000), (40000,60000), (10000,60000).
     */
    public static PolygonArea fromRect(double x, double y, double width,
                                       double height) {

        if (width <= 0 || height <= 0) {
            return null;
        }

        PolygonArea[] polygons = new PolygonArea[1];
        Line[] cps = new Line[1];
        int x0, x1, y0, y1;
        x0 = PolygonArea.toFixed(x);
        x1 = PolygonArea.toFixed(x + width);
        y0 = PolygonArea.toFixed(y);
        y1 = PolygonArea.toFixed(y + height);

        Line.addVertex(cps, x0, y0);
        Line.addVertex(cps, x1, y0);
        Line.addVertex(cps, x1, y1);
        Line.addVertex(cps, x0, y1);
        if (cps[0].normalize()) {
            if (!cps[0].isInverted()) {
                cps[0].invert();
            }
            if (!PolygonArea.includeContour(polygons, cps[0])) {
                polygons[0] = null;
            }
        }
        return polygons[0];
    }

    /**
     * xy[0] holds x and xy[1] holds y for n points of a closed loop. Each segment is tested
     * against every segment at least two further on, the last one wrapping back to point 0, by
     * solving for parameters a and b along both. Only strictly interior crossings count, so shared
     * endpoints and parallel segments (d zero) don't. Example: (0,0),(1,1),(1,0),(0,1) gives d =
     * -2 and a = b = 0.5 for segments 0 and 2, so true.
     */
    private static boolean segmentsIntersect(double[][] xy) {
        int test1, test2;
        for (test1 = 0; test1 < xy[0].length - 1; test1++) {
            for (test2 = test1 + 2; test2 < xy[0].length; test2++) {
                double d1 = xy[0][test1 + 1] - xy[0][test1];
                double d2 = xy[0][(test2 + 1) % xy[0].length] - xy[0][test2];
                double e1 = xy[1][test1 + 1] - xy[1][test1];
                double e2 = xy[1][(test2 + 1) % xy[0].length] - xy[1][test2];
                double f1 = xy[0][test2] - xy[0][test1];
                double f2 = xy[1][test2] - xy[1][test1];

                double d = d2 * e1 - d1 * e2;
                if (d != 0) {
                    double a = (d2 * f2 - e2 * f1) / d;
                    double b = (d1 * f2 - e1 * f1) / d;
                    if (a > 0 && b > 0 && a < 1 && b < 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tests each contour of this area on its own, so crossings between different contours, or with
     * other areas in the ring, aren't checked; pv is emptied between contours.
     */
    public final boolean hasSelfIntersection() {
        PolygonArea ap = this;
        Line ip;

        Vector pv = new Vector();
        ip = ap.firstContour;
        do {
            appendPoints(ip, pv);
            double[][] xy = new double[2][pv.size()];
            for (int i = 0; i < pv.size(); i++) {
                Point p = (Point)pv.elementAt(i);
                xy[0][i] = p.x;
                xy[1][i] = p.y;
            }
            if (segmentsIntersect(xy)) {
                return true;
            }
            pv.removeAllElements();
        } while ((ip = ip.nextContour) != null);
        return false;
    }

}
