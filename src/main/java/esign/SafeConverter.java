/*
 * Converts the catalog container to and from XStream nodes. Writing puts products, categories and
 * items each under its own child node in that fixed order and lets XStream write the lists
 * themselves. Reading walks the child nodes, fills the list whose name matches and passes over any
 * other node.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter für den Katalog-Container: schreibt Produkte, Kategorien und Zuordnungen
 * in dieser Reihenfolge (spätere verweisen auf frühere) und überspringt beim Lesen
 * unbekannte Knoten.
 */
public final class SafeConverter implements Converter {
    /**
     * Only the exact CatalogContainer class matches, because equals is used, so a subclass is not
     * handled here.
     */
    public final boolean canConvert(final Class clazz) {
        return clazz.equals(CatalogContainer.class);
    }

    public final void marshal(final Object obj, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        CatalogContainer catalog = (CatalogContainer) obj;
        writeList("products", catalog.products, writer, context);
        writeList("categories", catalog.categories, writer, context);
        writeList("items", catalog.items, writer, context);
    }

    /**
     * Wraps one list in a node of the given name; the converter XStream picks for the list's type
     * writes its entries.
     */
    private static void writeList(final String name, final List list, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        writer.startNode(name);
        context.convertAnother(list);
        writer.endNode();
    }

    /**
     * Starts from a new container, so a list whose node is absent keeps the container's default
     * value.
     */
    public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        CatalogContainer catalog = new CatalogContainer();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String name = reader.getNodeName();
            if (name.equals("products")) {
                catalog.products = (List) context.convertAnother(catalog, ArrayList.class);
            } else if (name.equals("categories")) {
                catalog.categories = (List) context.convertAnother(catalog, ArrayList.class);
            } else if (name.equals("items")) {
                catalog.items = (List) context.convertAnother(catalog, ArrayList.class);
            }
            // Runs for every child, skipped ones too, so the reader returns to the container level
            // before the next hasMoreChildren check.
            reader.moveUp();
        }
        return catalog;
    }
}
