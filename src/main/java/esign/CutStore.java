package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lager der Reststuecke eines Verlegevorgangs, je Artikel.
 */
public final class CutStore
{
    private final HashMap cuts = new HashMap();
    public final ArrayList blends = new ArrayList();
    private final HashMap offcuts = new HashMap();
    /** die Artikel der Stuecke, die PatternFiller.addSplitCuts in zwei Reste teilt */
    public final ArrayList splitKeys = new ArrayList();

    public final void reset()
    {
        cuts.clear();
        blends.clear();
        offcuts.clear();
        splitKeys.clear();
    }

    /** die gelagerten Reste des Artikels (die Liste selbst, Entnahme durch remove) */
    public final ArrayList getCuts(InstallableItem item)
    {
        ArrayList list = (ArrayList)cuts.get(item.getKey());
        if (list == null)
            cuts.put(item.getKey(), list = new ArrayList());
        return list;
    }

    public final void addCut(PatternCut cut)
    {
        if (cut.length > PatternRules.TOLERANCE && cut.width > PatternRules.TOLERANCE)
            getCuts(cut.item).add(cut);
    }

    public final void addBlend(PatternCut blend)
    {
        blends.add(blend);
    }

    /** lagert die Umrisse eines Formstuecks (count Stueck) als Rest */
    public final void addOffcut(InstallableItem item, double[][][] polygons, int count)
    {
        ArrayList list = (ArrayList)offcuts.get(item.getKey());
        if (list == null)
            offcuts.put(item.getKey(), list = new ArrayList());
        BoundingBox box = BoundingBox.boundsOfPoints2D(polygons[0]);
        for (int i = 0; i < count; i++)
            list.add(box);
    }

    /** nimmt ein gelagertes Formstueck, in das box passt */
    public final boolean hasCutFor(InstallableItem item, BoundingBox box)
    {
        ArrayList list = (ArrayList)offcuts.get(item.getKey());
        for (int i = 0; list != null && i < list.size(); i++)
        {
            BoundingBox stored = (BoundingBox)list.get(i);
            if (stored.width >= box.width - PatternRules.TOLERANCE && stored.height >= box.height - PatternRules.TOLERANCE)
            {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** nimmt einen Rest fuer ein ganzes Stueck width x height im Feld */
    public final boolean takeCut(InstallableItem item, double width, double height, int fillMode, boolean alternate, int edgeMode)
    {
        return take(item, width, height, fillMode, alternate, edgeMode, true) || take(item, width, height, fillMode, alternate, edgeMode, false);
    }

    /**
     * nimmt einen Rest fuer ein am Rand gekuerztes Stueck width x height; vor dem Anfang
     * der Flaeche (beforeStart) wird das hintere Ende eines Stuecks gebraucht.
     */
    public final boolean takeEdgeCut(InstallableItem item, double width, double height, int fillMode, boolean alternate,
                                     int edgeMode, boolean beforeStart)
    {
        return take(item, width, height, fillMode, alternate, edgeMode, beforeStart);
    }

    private boolean take(InstallableItem item, double length, double width, int fillMode, boolean alternate, int edgeMode,
                         boolean leading)
    {
        if (!PatternRules.allowsReuse(fillMode, edgeMode))
            return false;
        ArrayList list = getCuts(item);
        for (int i = 0; i < list.size(); i++)
        {
            PatternCut cut = (PatternCut)list.get(i);
            if (PatternRules.fits(cut, item, length, width, alternate, edgeMode, leading))
            {
                list.remove(i);
                // was vom Rest uebrig bleibt, bleibt im Lager
                addCut(new PatternCut(item, cut.width, cut.length - length, cut.alternate, cut.leading));
                return true;
            }
        }
        return false;
    }
}
