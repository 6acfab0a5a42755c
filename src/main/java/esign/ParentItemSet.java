package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.util.ArrayList;

/**
 * Musterdefinition: die Zellen eines Verlegemusters, die sich Artikel teilen koennen.
 */
public class ParentItemSet
{
    /** Schluessel des Musters, z.B. "regular_1_2" */
    public String key;

    /** besondere Verlegeart ("irregular") oder null */
    public String layoutType;

    /** true: Stuecke spaeterer Zellen werden um die schon gelegten gekuerzt */
    public boolean mergeOverlaps = false;

    /** die Zellen (PatternCell) */
    public ArrayList cells = new ArrayList();

    public final int getCount()
    {
        return cells.size();
    }

    public final PatternCell getCell(int i)
    {
        return (PatternCell)cells.get(i);
    }

    /** Index der Zelle, deren Artikel die Zelle i uebernimmt, oder -1 */
    public final int getParentIndex(int i)
    {
        return getCell(i).parentIndex;
    }

    public final void copyTo(ParentItemSet target)
    {
        target.key = key;
        target.layoutType = layoutType;
        target.mergeOverlaps = mergeOverlaps;
        target.cells = new ArrayList();
        for (int i = 0; i < cells.size(); i++)
        {
            PatternCell cell = new PatternCell();
            cell.copyFrom(getCell(i));
            target.cells.add(cell);
        }
    }

    public final boolean isSameAs(ParentItemSet other)
    {
        if (other == this)
            return true;
        if (!String.valueOf(key).equals(String.valueOf(other.key)) || !String.valueOf(layoutType).equals(String.valueOf(other.layoutType))
            || mergeOverlaps != other.mergeOverlaps || cells.size() != other.cells.size())
            return false;
        for (int i = 0; i < cells.size(); i++)
        {
            if (!getCell(i).isSameAs(other.getCell(i)))
                return false;
        }
        return true;
    }

    /** Prueft die Definition selbst. */
    public final boolean validate(ValidationMessages messages)
    {
        int count = messages.size();
        if (cells.isEmpty())
            messages.add("no cells");
        for (int i = 0; i < cells.size(); i++)
        {
            int parent = getParentIndex(i);
            if (parent >= cells.size() || parent == i)
                messages.add("cell " + i + ": bad parent " + parent);
            PatternCell cell = getCell(i);
            if (cell.columns == -1 && cell.units[4] == 0 && cell.units[5] == 0 && cell.units[6] == 0 && cell.units[7] == 0)
                messages.add("cell " + i + ": no column step");
        }
        return messages.size() == count;
    }

    /**
     * Prueft die Artikel der Zellen und bringt die Schritte der Zellen auf ihre Masse.
     */
    public final boolean validateItems(InstallableItem[] items, ValidationMessages messages)
    {
        int count = messages.size();
        if (items.length != cells.size())
            messages.add("expected " + cells.size() + " items, got " + items.length);
        for (int i = 0; i < items.length && i < cells.size(); i++)
        {
            InstallableItem item = items[i];
            if (item == null)
                messages.add("cell " + i + ": no item");
            else if (item.getLength() <= 0 || item.getWidth() <= 0)
                messages.add("cell " + i + ": item " + item.getKey() + " has no size");
            else
                getCell(i).fit(item.getLength(), item.getWidth());
        }
        return messages.size() == count;
    }
}
