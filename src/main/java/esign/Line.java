/*
 * A closed polygon contour stored as a circular doubly linked ring of Vertex nodes, with a vertex
 * count, a bounding box and a flags word. Contours are built point by point with addVertex, then
 * tidied by normalize. normalize drops redundant vertices, rebuilds the bounds and records the
 * orientation in bit 0x100. Contours can then be tested with contains and containsPolygon. addTo
 * sorts a contour by that bit: into an area, or onto a holes list chained through nextContour.
 */
package esign;

public final class Line {
    public Line nextContour;
    public Vertex head;
    public int count;
    public int flags;
    public int xMin, yMin;
    public int xMax, yMax;

    /**
     * The bounds start as this single point; appendVertex widens them as more points arrive.
     */
    private Line(int dx, int dy) {
        this.head = new Vertex(dx, dy);
        this.xMin = this.xMax = dx;
        this.yMin = this.yMax = dy;
        this.count = 1;
    }

    public final boolean isInverted() {
        // Bit 0x100 (256) is the orientation bit: normalize sets it and invert toggles it.
        return (this.flags & 0x100) == 256;
    }

    /**
     * Unlinks the vertex after head until head.next is head itself, so head is the only vertex
     * left.
     */
    public final void delete() {
        while (this.head.next != this.head) {
            this.head.next.unlink();
        }
    }

    public final Line copy(boolean fillmode) {
        Vertex v = head;
        // A one-element array acts as an out parameter, so addVertex can create the line on the
        // first point and append to it afterwards.
        Line c[] = { null };
        Line result;
        do {
            addVertex(c, v.x, v.y);
        }
        while ((v = v.next) != this.head);
        result = c[0];
        // Count, flags and bounds are then copied from this line, replacing what addVertex built
        // up.
        result.count = this.count;
        result.flags = this.flags;
        result.xMin = this.xMin;
        result.xMax = this.xMax;
        result.yMin = this.yMin;
        result.yMax = this.yMax;
        return result;
    }

    public static void addVertex(Line[] c, int x, int y) {
        if (c[0] == null) {
            c[0] = new Line(x, y);
        } else {
            c[0].appendVertex(new Vertex(x, y));
        }
    }

    private void appendVertex(Vertex u) {
        // Inserting after head.prev puts the new vertex at the end of the ring, just before head.
        u.insertAfter(head.prev);
        ++count;
        expandBounds(u.x, u.y);
    }

    private boolean isInsideBounds(int cx, int cy) {
        int xmax = this.xMax;
        int ymax = this.yMax;
        int xmin = this.xMin;
        int ymin = this.yMin;
        // The comparisons are strict: a point on the box edge counts as outside, so contains
        // rejects it without walking the edges.
        if (cx > xmin && cy > ymin && cx < xmax && cy < ymax) {
            return true;
        }
        return false;
    }

    public final boolean contains(int px, int py) {
        boolean inside = false;
        if (!isInsideBounds(px, py)) {
            return false;
        }
        Vertex c = head;
        do {
            int c_ax = c.x;
            int c_ay = c.y;
            int c_bx = c.prev.x;
            int c_by = c.prev.y;
            // Even-odd ray test. Take each edge from c.prev to c that crosses the horizontal at
            // py, lower end included and upper end excluded. The cross-product sign shows whether
            // the crossing lies to the right of px, and each such crossing flips inside. Products
            // use long so that int coordinates cannot overflow. For the square
            // (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the edge at x = 10 counts, so
            // the result is true.
            if (c_ay <= py && py < c_by) {
                if ((long) (c_by - c_ay) * (px - c_ax) < (long) (py - c_ay)
                        * (c_bx - c_ax)) {
                    inside = !inside;
                }
            } else if (c_by <= py && py < c_ay) {
                if ((long) (c_by - c_ay) * (px - c_ax) > (long) (py - c_ay)
                        * (c_bx - c_ax)) {
                    inside = !inside;
                }
            }
            c = c.next;
        }
        while (c != this.head);
        return inside;
    }

    private boolean boundsContain(Line other) {
        // Unlike isInsideBounds, these comparisons are inclusive: the other box may touch this
        // box's edges.
        if (other.xMin >= xMin && other.yMin >= yMin
                && other.xMax <= xMax
                && other.yMax <= yMax) {
            return true;
        }
        return false;
    }

    public final boolean containsPolygon(Line other) {
        if (!boundsContain(other)) {
            return false;
        }
        // Only the other contour's vertices are tested. Each must pass contains, which rejects
        // points on this line's bounding-box edge.
        Vertex v = other.head;
        do {
            if (!contains(v.x, v.y)) {
                return false;
            }
            v = v.next;
        }
        while (v != other.head);
        return true;
    }

    private void expandBounds(int px, int py) {
        if (this.xMin > px) {
            this.xMin = px;
        }
        if (this.yMin > py) {
            this.yMin = py;
        }
        if (this.xMax < px) {
            this.xMax = px;
        }
        if (this.yMax < py) {
            this.yMax = py;
        }
    }

    public final boolean normalize() {
        // Bounds are reset to the head point and rebuilt in the second pass from the surviving
        // vertices only.
        this.xMin = this.xMax = head.x;
        this.yMin = this.yMax = head.y;
        Vertex v = head;
        Vertex p = v.prev;
        do {
            // drop duplicate and collinear vertices
            if ((p != v && p.x == v.x && p.y == v.y)
                    || (p != v.next && (long) (v.x - p.x) * (v.next.y - v.y) == (long) (v.y - p.y)
                            * (v.next.x - v.x))) {
                // v is removed when it equals its predecessor, or when p, v and v.next are
                // collinear; for (0,0),(5,0),(10,0), both cross products are 0, so (5,0) goes. If
                // head is removed, head moves back to its predecessor so the loop's end test still
                // names a vertex in the ring.
                Vertex n = v.next;
                if (v == head) {
                    head = v.prev;
                }
                v.unlink();
                v = n.prev;
            }
            p = v;
        }
        while ((v = v.next) != head);
        this.count = 0;
        long area = 0;
        v = head;
        p = v.prev;
        do {
            // This sums twice the signed area. For the square (0,0),(10,0),(10,10),(0,10) with
            // head (0,0), the terms are 0, 0, 0 and 200, so the sum is 200.
            area += (long) (p.x - v.x) * (p.y + v.y);
            expandBounds(v.x, v.y);
            ++count;
            p = v;
        }
        while ((v = v.next) != head);
        // Fewer than three vertices or zero area marks a degenerate contour: false is returned and
        // the orientation bit is left unchanged.
        if (count < 3 || area == 0) {
            return false;
        }
        // A negative sum clears bit 0x100; a positive sum sets it, as 200 does in the square
        // example.
        setFlags(256, (area < 0) ? 0 : 256);
        return true;
    }

    public final void setFlags(int i, int f) {
        // Only the bits in mask i change, and they take their values from f. For example, flags
        // 0x103 with setFlags(3, 1) become 0x101.
        this.flags = (this.flags & ~i) | (f & i);
    }

    public final void setKind(int kind) {
        setFlags(3, kind);
    }

    public final int getKind() {
        // The kind is kept in the low two bits, so it ranges from 0 to 3.
        return flags & 3;
    }

    public final void invert() {
        // Swapping next and prev on every vertex reverses the ring, and toggling 0x100 keeps the
        // orientation bit in step.
        Vertex v = head;
        do {
            Vertex n = v.next;
            v.next = v.prev;
            v.prev = n;
            v = n;
        }
        while (v != this.head);
        this.flags ^= 0x100;
    }

    public final void addTo(PolygonArea[] areas, Line[] holes) {
        // Contours with bit 0x100 set go to PolygonArea.includeContour. The others are pushed onto
        // the front of the holes list held in holes[0].
        if (isInverted()) {
            PolygonArea.includeContour(areas, this);
        } else {
            this.nextContour = holes[0];
            holes[0] = this;
        }
    }

    @Override
    public final String toString() {
        String n = null;
        if (nextContour != null) {
            n = nextContour.describeIdentity();
        }
        return "Line(" + describeIdentity() + "): next=" + n + ", head="
                + head.identityString() + ", Count=" + count + ", Flags=" + flags
                + ", x_min=" + this.xMin + ", y_min" + this.yMin + ", x_max="
                + this.xMax + ", y_max=" + yMax;
    }

    private String describeIdentity() {
        return super.toString();
    }
}
