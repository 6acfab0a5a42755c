package esign;

/**
 * Eckpunkt einer Kontur (Line) in Festkomma-Koordinaten, Glied eines Rings.
 * Die Flags halten die Lage der folgenden Kante (0 innen, 1 aussen, 2 gemeinsam,
 * 3 gemeinsam gegenlaeufig, 4 geloest, 5 unbekannt), die Zugehoerigkeit zur ersten
 * Flaeche und die Markierung beim Verfolgen.
 */
public final class Vertex {
    /**
     * The kind uses the low three bits (values 0 to 7), so FIRST and MARKED lie above it and
     * setKind never changes them.
     */
    private static final int KIND = 7;
    private static final int FIRST = 16;
    private static final int MARKED = 32;

    /**
     * A new vertex is a ring of one, so insertAfter and unlink need no null checks.
     */
    public Vertex next = this;
    public Vertex prev = this;
    public int x, y;
    public int flags;
    /** Kantenpaar im Kreuzungsring: inEdge zeigt zum Nachfolger, outEdge zum Vorgaenger. */
    public Edge inEdge, outEdge;

    public Vertex(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setFlags(int mask, int value) {
        // Only the bits in mask change, and bits of value outside mask are dropped. Example: flags
        // 0b110101, mask 7, value 2 gives 0b110010.
        this.flags = (this.flags & ~mask) | (value & mask);
    }

    public final void setKind(int kind) {
        setFlags(KIND, kind);
    }

    public final int getKind() {
        return flags & KIND;
    }

    public final void setFirst(boolean first) {
        setFlags(FIRST, first ? FIRST : 0);
    }

    public final boolean isFirst() {
        return (flags & FIRST) != 0;
    }

    public final void markTraced() {
        flags |= MARKED;
    }

    public final boolean isMarked() {
        return (flags & MARKED) != 0;
    }

    /** Haengt diesen Punkt hinter after in dessen Ring ein. */
    public final void insertAfter(Vertex after) {
        this.prev = after;
        this.next = after.next;
        after.next.prev = this;
        after.next = this;
    }

    /** Nimmt diesen Punkt aus seinem Ring. */
    public final void unlink() {
        prev.next = next;
        next.prev = prev;
        // The removed vertex becomes a ring of one again and can be inserted elsewhere.
        next = prev = this;
    }

    public final String identityString() {
        // Object.toString adds the class name and identity hash, which tells apart vertices at the
        // same coordinates.
        return super.toString() + "(" + x + "," + y + ")";
    }
}
