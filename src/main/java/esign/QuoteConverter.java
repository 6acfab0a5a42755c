/*
 * Converts Quote objects, including subclasses, to and from an XStream stream. The id is written
 * as an attribute, the name as an optional child node, and the lines as a quoteLines node that the
 * context converts. Reading reverses these steps and adds each parsed line through addLine.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;

public final class QuoteConverter implements Converter
{

    // ************************************************************************
    // OEFFENTLICHE METHODEN
    // ************************************************************************

    // Prüft, ob der Converter diesen Typ umwandeln kann.
    public boolean canConvert(Class clazz)
    {
        return Quote.class.isAssignableFrom(clazz);
    }

    // Schreibt eine Objektinstanz in einen Stream.
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
    {
        Quote quote = (Quote)value;
        // An id of -1 is not written; when reading, a missing attribute leaves the id as new
        // Quote() set it.
        if(quote.id != -1)
            writer.addAttribute("id", Integer.toString(quote.id));
        // Null and empty names are both skipped, so an empty name reads back as the Quote default.
        if(quote.name != null && quote.name.length() > 0)
        {
            writer.startNode("name");
            writer.setValue(quote.name);
            writer.endNode();
        }
        writer.startNode("quoteLines");
        context.convertAnother(quote.quoteLines);
        writer.endNode();
    }

    // Interpretiert einen Knoten als Objekt.
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        Quote quote = new Quote();
        String temp = reader.getAttribute("id");
        // A non-numeric id makes Integer.parseInt throw NumberFormatException.
        if(temp != null)
            quote.id = Integer.parseInt(temp);
        
        while(reader.hasMoreChildren())
        {
            reader.moveDown();
            temp = reader.getNodeName();
            // Unknown child nodes are ignored, but moveUp still runs for them.
            if(temp.equals("name"))
                quote.name = reader.getValue();
            else
            if(temp.equals("quoteLines"))
            {
                // The lines are read as an ArrayList whose entries must be LineItem objects, and
                // each one is added through addLine.
                ArrayList list = (ArrayList)context.convertAnother(null, ArrayList.class);
                for(int i = 0; i < list.size(); i++)
                    quote.addLine((LineItem)list.get(i));
                
            }
            reader.moveUp();
        }
        return quote;
    }
}
