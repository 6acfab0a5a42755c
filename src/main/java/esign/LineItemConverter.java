/*
 * Maps LineItem objects to and from XML for XStream: marshal writes the id as an attribute and
 * each non-empty field as a child element, and unmarshal reads the children back in any order.
 * Decimal fields travel as BigDecimal strings; empty strings and nulls are omitted on writing, so
 * both come back as null.
 */
package esign;

public final class LineItemConverter implements com.thoughtworks.xstream.converters.Converter
{
    public final boolean canConvert(Class clazz)
    {
        // Accepts LineItem and any subclass of it.
        return (LineItem.class.isAssignableFrom(clazz));
    }
    
    public final void marshal(Object obj, com.thoughtworks.xstream.io.HierarchicalStreamWriter writer, com.thoughtworks.xstream.converters.MarshallingContext context)
    {
        LineItem item = (LineItem)obj;
        
        // -1 marks an item without id, so no attribute is written for it.
        if (item.id != -1) {
            writer.addAttribute("id", Integer.toString(item.id));
        }
        
        writeField(writer, "itemKey", item.itemKey);
        writeField(writer, "name", item.name);
        
        writeField(writer, "quantity", item.quantity);
        writeField(writer, "unit", item.unit);
        writeField(writer, "unitPrice", item.unitPrice);
        writeField(writer, "currency", item.currency);
        writeField(writer, "lineTotal", item.lineTotal);
        
        writeField(writer, "taxCode", item.taxCode);
        writeField(writer, "tax", item.tax);
    }
    
    /**
     * Null values and empty strings are skipped; any other value is written using its toString().
     */
    private static void writeField(com.thoughtworks.xstream.io.HierarchicalStreamWriter writer, String nodeName, Object value)
    {
        String node = null;

        if (value instanceof String)
        {
            node = (String)value;
            // value is non-null here after instanceof; the check only turns an empty string into a
            // skipped node.
            if ((node != null) && (node.length() == 0)) node = null;
        }
        else if (value != null)
        {
            // BigDecimal.toString may use exponent form, e.g. 1E+3, which new BigDecimal parses
            // back to the same value.
            node = value.toString();
        }

        if (node != null) {
            writer.startNode(nodeName);
                writer.setValue(node);
            writer.endNode();
        }
    }
    
    public final Object unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader reader, com.thoughtworks.xstream.converters.UnmarshallingContext context)
    {
        LineItem item = new LineItem();

        String idAttribute = reader.getAttribute("id");
        if (idAttribute != null)
        {
            // A non-numeric id throws NumberFormatException out of unmarshal; without the
            // attribute the id keeps the value the LineItem constructor gives it.
            item.id = Integer.parseInt(idAttribute);
        }
        
        // Unknown element names are skipped, and moveUp after each moveDown keeps the reader at
        // the item's level for the next sibling.
        while (reader.hasMoreChildren())
        {
            reader.moveDown();
            
            String nodeName = reader.getNodeName();
            
            if (nodeName.equals("itemKey")) {
                item.itemKey = reader.getValue();
            } else if (nodeName.equals("name")) {
                item.name = reader.getValue();
            } else if (nodeName.equals("quantity")) {
                String value = reader.getValue();
                if (value != null) {
                    // A value that isn't a decimal number makes the BigDecimal constructor throw
                    // NumberFormatException.
                    item.quantity = new java.math.BigDecimal(value);
                }
            } else if (nodeName.equals("unit")) {
                item.unit = reader.getValue();
            } else if (nodeName.equals("unitPrice")) {
                String value = reader.getValue();
                if (value != null) {
                    item.unitPrice = new java.math.BigDecimal(value);
                }
            } else if (nodeName.equals("currency")) {
                item.currency = reader.getValue();
            } else if (nodeName.equals("lineTotal")) {
                String value = reader.getValue();
                if (value != null) {
                    item.lineTotal = new java.math.BigDecimal(value);
                }
            } else if (nodeName.equals("taxCode")) {
                item.taxCode = reader.getValue();
            } else if (nodeName.equals("tax")) {
                String value = reader.getValue();
                if (value != null) {
                    item.tax = new java.math.BigDecimal(value);
                }
            }

            reader.moveUp();
        }

        return item;
    }
}
