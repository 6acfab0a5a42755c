package esign;

/**
 * Marker interface for selected items
 */
public interface SelectedItem extends TreeItem
{
    
}
