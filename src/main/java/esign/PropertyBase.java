package esign;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * A named property (a palette entry, a setting) with a label, a description
 * and keyed values kept as items. A property that names a tool class
 * makes that tool for the viewport it is chosen in.
 */
public class PropertyBase {

    public String label;
    public String description;
    /** The class of the tool, or the class that declares the value keys. */
    public Class toolClass;

    private final List entries = new ArrayList();
    /** The values of the property, one item per key. */
    public final ItemProvider items = () -> entries;

    public PropertyBase(String key, String label, Image smallIcon, Image largeIcon, Class toolClass) {
        this.label = label;
        this.toolClass = toolClass;
    }

    public PropertyBase(String label, String description, String valueType, String editorType, Class keyClass) {
        this.label = label;
        this.description = description;
        this.toolClass = keyClass;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public Object getValue(String valueKey) {
        int i = indexOf(valueKey);
        return i < 0 ? null : ((Item) entries.get(i)).value;
    }

    public void setProperty(String valueKey, Object value) {
        int i = indexOf(valueKey);
        if (i < 0)
            entries.add(ItemFactory.createItem(valueKey, value));
        else
            ((Item) entries.get(i)).value = value;
    }

    private int indexOf(String valueKey) {
        for (int i = 0; i < entries.size(); i++)
            if (valueKey.equals(((Item) entries.get(i)).key))
                return i;
        return -1;
    }

    /** Replaces the item at index by a new one with the same key and no value. */
    public void replaceItem(int index) {
        entries.set(index, ItemFactory.createItem(((Item) entries.get(index)).key));
    }

    public void setItem(int index, Item item) {
        entries.set(index, item);
    }

    /**
     * Makes a new tool of the property's tool class, working for this property.
     */
    public Tool createTool() {
        try {
            Tool tool = (Tool) toolClass.getDeclaredConstructor().newInstance();
            tool.property = this;
            return tool;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create tool " + toolClass.getName(), e);
        }
    }
}
