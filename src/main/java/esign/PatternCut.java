package esign;

import com.belretra.parquet.pattern.InstallableItem;

/**
 * Ein Reststueck: der nicht gelegte Teil eines gekuerzten Stuecks. Rechteckige Reste
 * (width x length) koennen wieder gelegt werden; unregelmaessige (blend) nur als Flaeche.
 */
public final class PatternCut
{
    public InstallableItem item;
    public double width;
    public double length;
    public boolean alternate;

    /** true: der Rest ist das hintere Ende eines Stuecks und passt an den Anfang einer Reihe */
    public boolean leading;

    /** Umriss eines unregelmaessigen Rests, sonst null */
    public PolygonArea blend;

    public PatternCut(InstallableItem item, double width, double length, boolean alternate, boolean leading)
    {
        this.item = item;
        this.width = width;
        this.length = length;
        this.alternate = alternate;
        this.leading = leading;
    }

    public PatternCut(InstallableItem item, PolygonArea blend)
    {
        this.item = item;
        this.blend = blend;
        BoundingBox box = BoundingBox.boundsOfFigure(blend);
        this.length = box.width;
        this.width = box.height;
    }

    public final boolean matches(InstallableItem item, boolean alternate, boolean leading)
    {
        return blend == null && this.item.getKey().equals(item.getKey()) && this.alternate == alternate && this.leading == leading;
    }
}
