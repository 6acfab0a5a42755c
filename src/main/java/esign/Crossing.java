package esign;

/**
 * Kante einer Kontur als Datensatz fuer die Schnittsuche: from ist der in x (dann y)
 * kleinere Endpunkt; ascending sagt, ob from auch in Ringrichtung vorne liegt.
 */
public final class Crossing {
    public Vertex from;
    public Vertex to;
    public boolean ascending;

    /** Setzt die Kante von start nach end (in Ringrichtung). */
    final void set(Vertex start, Vertex end) {
        ascending = start.x < end.x || (start.x == end.x && start.y < end.y);
        from = ascending ? start : end;
        to = ascending ? end : start;
    }

    final Vertex start() {
        return ascending ? from : to;
    }

    final Vertex end() {
        return ascending ? to : from;
    }
}
