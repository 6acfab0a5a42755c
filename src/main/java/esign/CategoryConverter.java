/*
 * Writes and reads catalog categories through the fields MappedConverter handles, plus a parent
 * node holding the parent's code. Reading looks that code up in the shared cache, then caches the
 * new category under its own code, so a parent must come before its children in the stream.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter für Kategorien in der flachen Liste der Katalogdatei: die übergeordnete
 * Kategorie steht als Code im Knoten "parent" und muss vorher gelesen sein.
 */
public final class CategoryConverter extends MappedConverter {
    public CategoryConverter(final Mapper mapper) {
        super(mapper);
    }

    public final boolean canConvert(final Class clazz) {
        return clazz.equals(Category.class);
    }

    @Override
    public final void marshal(final Object obj, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        Category category = (Category) obj;
        super.marshal(obj, writer, context);
        // A category directly under the root (whose parent has no parent) writes no parent node,
        // so on reading it keeps a null parent.
        if (category.parent != null && category.parent.parent != null) {
            writer.startNode("parent");
            writer.setValue(category.parent.code);
            writer.endNode();
        }
    }

    public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        Category category = new Category();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            if (reader.getNodeName().equals("parent")) {
                // Only this category's link is set; addSubCategory is not called, so the parent's
                // subCategories stays as it was.
                category.parent = (Category) cache.get(reader.getValue());
            } else {
                unmarshalNode(category, reader.getNodeName(), reader, context);
            }
            reader.moveUp();
        }
        // Cached only after the loop, because the no-argument constructor leaves the code null
        // until the child nodes set it.
        cache.put(category.code, category);
        return category;
    }
}
