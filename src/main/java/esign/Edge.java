package esign;

/**
 * Eintrag im Kreuzungsring eines Punkts, an dem sich die Konturen beider Flaechen
 * treffen: eine der beiden Kanten eines Eckpunkts, nach Richtung (dx, dy) sortiert.
 */
public final class Edge {
    /**
     * Bits in flags; each setter changes only its own bit.
     */
    private static final int REVERSED = 1;
    private static final int SORTED = 2;
    private static final int FIRST = 4;

    public Edge next, prev;
    public Vertex vertex;
    /** Gemeinsamer Punkt der anderen Flaeche auf derselben Kante. */
    public Vertex mate;
    public int dx, dy;
    public int flags;

    private void set(int mask, boolean on) {
        flags = on ? flags | mask : flags & ~mask;
    }

    /** true: die Kante fuehrt zum Vorgaenger des Punkts (outEdge). */
    public final void setReversed(boolean reversed) {
        set(REVERSED, reversed);
    }

    public final boolean isReversed() {
        return (flags & REVERSED) != 0;
    }

    /** Markiert den Ring als schon sortiert. */
    public final void setSorted(boolean sorted) {
        set(SORTED, sorted);
    }

    public final boolean isSorted() {
        return (flags & SORTED) != 0;
    }

    public final void setFirst(boolean first) {
        set(FIRST, first);
    }

    public final boolean isFirst() {
        return (flags & FIRST) != 0;
    }

    /** Loest die Kante von ihrem Punkt, der damit kein Kreuzungspunkt mehr ist. */
    public final void release() {
        // A reversed edge is the vertex's outEdge, otherwise its inEdge; only that one link is
        // cleared.
        if (isReversed()) {
            vertex.outEdge = null;
        } else {
            vertex.inEdge = null;
        }
    }

    /** Quadrant-Winkel 0..4 (gegen den Uhrzeigersinn ab der x-Achse), ohne Trigonometrie. */
    private double angle() {
        // A pseudo angle that grows with the real angle: (1,1) gives 0.5, (-1,0) gives 2, (0,-1)
        // gives 3, and (0,0) gives 0.
        double a = Math.abs(dx), b = Math.abs(dy);
        double t = a + b == 0 ? 0 : b / (a + b);
        if (dx >= 0 && dy >= 0) {
            return t;
        }
        if (dx < 0 && dy >= 0) {
            return 2 - t;
        }
        if (dx < 0) {
            return 2 + t;
        }
        return 4 - t;
    }

    private boolean before(Edge other) {
        double a = angle(), b = other.angle();
        // Different whole parts mean different quadrants, so the pseudo angle alone decides.
        if ((int)a != (int)b) {
            return a < b;
        }
        // gleicher Quadrant: exakter Vergleich ueber das Kreuzprodukt
        long cross = (long)dx * other.dy - (long)dy * other.dx;
        // Products are taken as long so they cannot overflow int; a positive cross means other
        // lies counterclockwise, so this edge comes first.
        if (cross != 0) {
            return cross > 0;
        }
        // Same direction: the shorter edge comes first; equal length counts as before, so of equal
        // edges the later one in the input ends up first.
        return (long)dx * dx + (long)dy * dy <= (long)other.dx * other.dx + (long)other.dy * other.dy;
    }

    /** Sortiert die ueber next verkettete Liste nach Richtungswinkel, sorted[0] wird der Kopf. */
    public static void sort(Edge[] sorted) {
        // Insertion sort over next only; the prev links are not updated.
        Edge head = null;
        Edge e = sorted[0];
        while (e != null) {
            Edge n = e.next;
            if (head == null || e.before(head)) {
                e.next = head;
                head = e;
            } else {
                Edge p = head;
                while (p.next != null && !e.before(p.next)) {
                    p = p.next;
                }
                e.next = p.next;
                p.next = e;
            }
            e = n;
        }
        // The new head is returned through sorted[0].
        sorted[0] = head;
    }
}
