/*
 * XStream converter for exactly CatalogProduct. Writing lets the superclass output the mapped
 * fields, then appends articleNumber. Reading treats articleNumber itself and passes every other
 * child node to unmarshalNode. Each product that is read is then put into the cache under its
 * code.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter für Produkte; gelesene Produkte kommen in den Cache.
 */
public final class ProductConverter extends MappedConverter {
    public ProductConverter(final Mapper mapper) {
        super(mapper);
    }

    public final boolean canConvert(final Class clazz) {
        // equals, not isAssignableFrom, so subclasses of CatalogProduct are not handled here.
        return clazz.equals(CatalogProduct.class);
    }

    @Override
    public final void marshal(final Object obj, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        CatalogProduct product = (CatalogProduct) obj;
        super.marshal(obj, writer, context);
        // Omitted when null, so a product read back keeps a null articleNumber.
        if (product.articleNumber != null) {
            writer.startNode("articleNumber");
            writer.setValue(product.articleNumber);
            writer.endNode();
        }
    }

    public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        // Starts empty and is filled only from the child nodes that follow.
        CatalogProduct product = new CatalogProduct(null);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            if (reader.getNodeName().equals("articleNumber")) {
                product.articleNumber = reader.getValue();
            } else {
                unmarshalNode(product, reader.getNodeName(), reader, context);
            }
            reader.moveUp();
        }
        // Put after all children are read, so that code holds the value from the file.
        cache.put(product.code, product);
        return product;
    }
}
