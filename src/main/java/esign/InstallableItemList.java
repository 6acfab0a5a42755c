package esign;

import com.belretra.parquet.pattern.InstallableItem;

/**
 * List of items that can be installed into the floor.
 */
public class InstallableItemList
{
    /** Container holding list of shared items */
    public ParentItemSet parent;
    /**
     * A null slot means the item is taken from the parent cell given by parent.getParentIndex.
     */
    public InstallableItem[] items = new InstallableItem[0];

    /**
     * Set container holding list of shared items
     */
    public final void setParent(ParentItemSet parent)
    {
        this.parent = parent;
        // The table is resized only when the parent set has entries, and then to
        // parent.cells.size().
        if (parent != null && parent.getCount() > 0)
        {
            ensureCapacity(parent.cells.size());
        }
    }

    /**
     * Resize table, preserving existing values
     */
    public final void ensureCapacity(int i)
    {
        // The table is resized to exactly i: length 5 with i 3 keeps the first three items, with i
        // 7 adds two null slots.
        if (i != items.length)
        {
            int l=items.length;
            InstallableItem[] itemsCopy = items;
            items = new InstallableItem[i];
            if (items.length < l)
                l=items.length;
            System.arraycopy(itemsCopy, 0, items, 0, l);
        }
    }

    /**
     * Number of installable items
     */
    public final int getItemCount()
    {
        return items.length;
    }

    /**
     * Return installable items, choosing parents for those cells without own item.
     */
    public final InstallableItem[] getItems()
    {
        InstallableItem[] result = new InstallableItem[items.length];
        for (int i=0; i<items.length; i++)
        {
            result[i] = getItem(i);
        }
        return result;
    }

    /**
     * Store array of installable items
     */
    public final void setItems(InstallableItem[] itemsCopy)
    {
        // The array is copied, but the items themselves stay shared with the caller.
        items = new InstallableItem[itemsCopy.length];
        System.arraycopy(itemsCopy, 0, items, 0, itemsCopy.length);
        if (parent != null && parent.getCount() > 0)
        {
            ensureCapacity(parent.cells.size());
        }
    }

    /**
     * return installable item at given index position.
     * If item is null, select its parent.
     */
    public final InstallableItem getItem(int i)
    {
        InstallableItem item = items[i];
        // Resolution goes one level only, so a null parent slot still gives null; indices past the
        // parent's count are not resolved, and an index outside the table throws
        // ArrayIndexOutOfBoundsException.
        if (item == null && parent != null && i < parent.getCount())
        {
            int j = parent.getParentIndex(i);
            if (j != -1)
                item = items[j];
        }
        return item;
    }

    /**
     * Get immediate value at given index position from item array.
     * (do not use recursion to parent if empty).
     */
    public final InstallableItem getRawItem(int position)
    {
        return items[position];
    }

    /**
     * Set installable item at given position.
     * Item may be null to designate recursion to parent.
     */
    public final void setItem(int position, InstallableItem item)
    {
        // Positions outside the table are ignored without error.
        if (position >= 0 && position < items.length)
            items[position] = item;
    }

    /**
     * Clone items list
     *
     * @param list destination containing copy of list
     */
    public final void copyTo(InstallableItemList list)
    {
        copyTo(list, true);
    }

    public final void copyTo(InstallableItemList list, boolean deep)
    {
        ParentItemSet pi = parent;
        // A deep copy gets its own ParentItemSet; a shallow one shares this list's set object.
        if (pi != null && deep)
        {
            pi = new ParentItemSet();
            parent.copyTo(pi);
        }
        // setParent runs before setItems, which then sizes the copied items to the parent set.
        list.setParent(pi);
        list.setItems(items);
    }

    /**
     * Test whether the list of installable items is the same as another list
     *
     * @param list the list to compare
     * 
     * @return true if the same, else false
     */
    public final boolean isSameAs(InstallableItemList list)
    {
        if (list == this)
            return true;
        // Parents count as equal when both are null, are the same object, or report isSameAs.
        if ((parent != null && list.parent != null && parent.isSameAs(list.parent))
          || (parent == list.parent))
        {
            if (hasSameItemsAs(list))
                return true;
        }
        return false;
    }

    /**
     * Test two items lists for equality (ignoring parents)
     */
    public final boolean hasSameItemsAs(InstallableItemList list)
    {
        InstallableItem[] itemsOther = list.items;
        
        if (items == itemsOther)
            return true;
        if (items == null || itemsOther == null)
            return false;
        int m = items.length;
        if (itemsOther.length != m)
            return false;

        // Items are compared by key; two null slots match, while a null and a non-null slot do
        // not.
        for (int i=0; i<m; i++)
        {
            InstallableItem item = items[i];
            InstallableItem itemOther = itemsOther[i];

            if (item == null)
            {
                if (itemOther != null)
                    return false;
            }
            else if (itemOther == null)
            {
                return false;
            }
            else if ((item.getKey() == null) ? itemOther.getKey() != null : !item.getKey().equals(itemOther.getKey()))
                return false;
        }

        return true;
   }

}
