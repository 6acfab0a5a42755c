package esign;

/**
 * Bereitet eine Musterdefinition fuer eine besondere Verlegeart vor.
 * "irregular" (wilder Verband): die Reihen werden nicht um einen festen Betrag versetzt,
 * der Versatz entsteht aus den zufaellig gekuerzten Anfangsstuecken.
 */
public final class LayoutTransformer
{
    private final String type;

    private LayoutTransformer(String type)
    {
        this.type = type;
    }

    /** der Transformer der Verlegeart, oder null, wenn sie keinen braucht */
    public static LayoutTransformer forType(String type)
    {
        return "irregular".equals(type) ? new LayoutTransformer(type) : null;
    }

    /** eine Kopie der Definition, deren Zellen ohne festen Reihenversatz sind */
    public final InstallableItemList apply(InstallableItemList definition)
    {
        InstallableItemList result = new InstallableItemList();
        definition.copyTo(result, true);
        result.parent.layoutType = type;
        for (int i = 0; i < result.parent.getCount(); i++)
        {
            PatternCell cell = result.parent.getCell(i);
            cell.rowStep.x = 0.0D;
            cell.units[4] = cell.units[5] = 0.0D;
        }
        return result;
    }
}
