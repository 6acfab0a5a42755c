package esign;

/**
 * Marker interface for selected items
 */
public interface SelectedItem extends TreeItem
{
    /** Code of the category this item stands for. */
    public abstract String getCategory();

    /** The group of products shown when this item is chosen. */
    public abstract Object getGroup();

    /** Name of the icon image (media/), null or empty if none. */
    public abstract String getIconName(int size);

    /** The catalog entries held by this item. */
    public abstract TreeNode[] getSelectedItems();
}
