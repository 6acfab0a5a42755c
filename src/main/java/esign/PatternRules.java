package esign;

import com.belretra.parquet.pattern.InstallableItem;

/**
 * Regeln des Verlegens: welche Stuecke gekuerzt werden duerfen und wann ein Reststueck
 * wieder verwendet werden darf.
 */
public final class PatternRules
{
    /** Toleranz beim Vergleich von Massen (Meter) */
    public static final double TOLERANCE = 0.0005D;

    private PatternRules()
    {
    }

    /** Stuecke fester Laenge (kleinste = groesste Laenge) werden nicht in der Laenge variiert. */
    public static boolean isFixedWidth(InstallableItem item)
    {
        return item.getMaxLength() - item.getMinLength() < 0.001D;
    }

    /**
     * Ein Reststueck darf wieder verwendet werden, wenn mit Resten gelegt wird (fillMode 0
     * oder 1) und das Stueck kein Dekorstueck ist (edgeMode 2).
     */
    public static boolean allowsReuse(int fillMode, int edgeMode)
    {
        return fillMode >= 0 && edgeMode != 2;
    }

    /**
     * Passt ein Reststueck an die Stelle? Es muss gross genug sein, und bei Stuecken mit
     * Nut und Feder (edgeMode nicht 3) auf derselben Seite liegen und gleich gedreht sein.
     */
    public static boolean fits(PatternCut cut, InstallableItem item, double length, double width, boolean alternate,
                               int edgeMode, boolean leading)
    {
        if (cut.blend != null || !cut.item.getKey().equals(item.getKey()))
            return false;
        if (cut.length < length - TOLERANCE || cut.width < width - TOLERANCE)
            return false;
        return edgeMode == 3 || (cut.alternate == alternate && cut.leading == leading);
    }
}
