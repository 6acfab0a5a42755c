/*
 * Converts Category trees to and from an XStream hierarchical stream. When writing, the mapped
 * superclass writes the category's own data first, then each sub-category goes into its own
 * "Category" child node, whose content the context converts. When reading, an empty Category is
 * created and its child nodes are walked: "Category" nodes become sub-categories, and every other
 * node goes to the superclass node handling.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Enumeration;

public final class CategoryListConverter extends MappedConverter
{

    // Konstruktor
    public CategoryListConverter(Mapper mapper)
    {
        super(mapper);
    }

    // Prüft, ob der Converter diesen Typ umwandeln kann.
    @Override
    public boolean canConvert(Class clazz)
    {
        // Only the exact Category class matches, so subclasses are not claimed by this converter.
        return clazz.equals(Category.class);
    }

    // Schreibt eine Objektinstanz in einen Stream.
    @Override
    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context)
    {
	Category category  = (Category)obj;
        super.marshal(obj, writer, context);
        if(category.subCategories != null)
        {
            // endNode runs as the loop update and closes each node after its sub-category has been
            // converted; startNode opens it at the top of the body.
            for(Enumeration enumeration = category.subCategories.elements(); enumeration.hasMoreElements(); writer.endNode())
            {
                writer.startNode("Category");
                context.convertAnother(enumeration.nextElement());
            }
        }
    }

    // Interpretiert einen Knoten als Objekt.
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        Category category = new Category();
        // Each child is entered with moveDown and left with moveUp, so the reader is back at this
        // category's level for the next iteration.
        while(reader.hasMoreChildren())
        {
            reader.moveDown();
            unmarshalCategoryNode(category, reader.getNodeName(), reader, context);
            reader.moveUp();
        }
        return category;
    }

    // Interpretiert einen Knoten eines Zweigs.
    private boolean unmarshalCategoryNode(Category category, String nodeName, HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        boolean result = true;

		// Kategorie behandeln
        if(nodeName.equals("Category"))
        {
            // The nested node is converted as a Category through the context, with the current
            // category passed as parent, and is then appended as a sub-category.
            category.addSubCategory((Category)context.convertAnother(category, Category.class));
        } else
        {
            result = super.unmarshalNode(category, nodeName, reader, context);
        }
        return result;
    }
}
