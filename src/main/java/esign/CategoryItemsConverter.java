/*
 * Writes the products of one category as a category attribute holding the category's code and one
 * item node per product code, in the set's order. Reading resolves each code through the shared
 * cache of objects already read. When nothing is cached for a code, it makes a new TreeNode with
 * just that code, so a code without an earlier definition still loads.
 */
package esign;

import com.belretra.xml.CachingConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Iterator;

/**
 * Converter für die Produkte einer Kategorie: Kategorie und Produkte stehen als Codes
 * und werden über den Cache auf die schon gelesenen Objekte aufgelöst.
 */
public final class CategoryItemsConverter extends CachingConverter {
    public final boolean canConvert(final Class clazz) {
        return clazz.equals(CategoryItems.class);
    }

    public final void marshal(final Object obj, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        CategoryItems categoryItems = (CategoryItems) obj;
        writer.addAttribute("category", categoryItems.node.code);
        for (Iterator it = categoryItems.children.iterator(); it.hasNext();) {
            writer.startNode("item");
            writer.setValue(((TreeNode) it.next()).code);
            writer.endNode();
        }
    }

    public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        String code = reader.getAttribute("category");
        TreeNode category = (TreeNode) cache.get(code);
        // The fallback keeps the category non-null for an unknown code, but the placeholder is a
        // separate object from any category with that code read later.
        CategoryItems categoryItems = new CategoryItems(category != null ? category : new TreeNode(code));
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String item = reader.getValue();
            TreeNode node = (TreeNode) cache.get(item);
            // Cached nodes are the same object each time, so a code listed twice adds one entry,
            // kept where it first appeared; e.g. items A, B, A give A, B.
            categoryItems.children.add(node != null ? node : new TreeNode(item));
            reader.moveUp();
        }
        return categoryItems;
    }
}
