/*
 * Gives access to catalog items by range and by count, and looks up or adds catalog nodes for
 * items.
 */
package esign;

public interface ItemContainer
{
    public abstract CatalogItem[] getItems(int index, int length);
    public abstract CatalogNode findEntry(CatalogItem item);
    public abstract boolean containsItem(CatalogItem item);
    public abstract void addEntry(CatalogNode node);
    public abstract int getItemCount();
}
