package esign;

import java.beans.PropertyEditor;

/**
 * An item with an ID, a display name and an optional category.
 * 
 */
public class NamedItem {
    /**
     * Flag indicating if this category is hidden.
     */
    public boolean hidden = false;
    
    /**
     * The category of this item.
     */
    public String category = null;
    
    /**
     * The description.
     */
    private String description = null;
    
    /**
     * The display name.
     */
    private String displayName;
    
    /**
     * The ID.
     */
    public Object id;

    /**
     * Creates a new named item.
     */
    public NamedItem(final Object id, final String displayName) {
        // ID and display name are required. Category and description stay null unless set.
        Checks.notNull(id);
        Checks.notNull(displayName);

        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Gets the PropertyEditor associated with the class of this item.
     */
    public PropertyEditor getPropertyEditor() {
        // Subclasses override this to supply an editor. The base class has none.
        return null;
    }

    /**
     * Gets the category.
     */
    public final String getCategory() {
        return category;
    }

    /**
     * Gets the description if available.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Gets the display name.
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Compares this item to another if it can be seen as the same one.
     */
    public final boolean isSameAs(final NamedItem item) {
        // A hidden item never matches, not even itself. Only this item's flag is checked, so the
        // test is not symmetric.
        if (hidden)
            return false;
        
        // Only ID and category count here, and two null categories are equal. Display name and
        // description are ignored.
        if (!id.equals(item.getId()))
            return false;

        if (category == null) {
            if (item.getCategory() != null)
                return false;
        } else {
            if (!category.equals(item.getCategory()))
                return false;
        }

        return true;
    }

    /**
     * Gets the ID.
     */
    public final Object getId() {
        return id;
    }
}
