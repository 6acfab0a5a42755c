/*
 * Converts Pattern objects to and from XStream XML by hand, one child element per field. marshal
 * writes optional text fields only when they are non-null and always writes intersect and
 * valid-areas. unmarshal starts from a new Pattern and lets readField fill in each child by its
 * element name, so a missing element leaves the value that the Pattern constructor set.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.HashMap;

/**
 * XStream-Converter für Muster-Objekte.
 */
public final class PatternConverter implements Converter {
    /**
     * Exact class equality, so subclasses of Pattern are not handled by this converter.
     */
    public final boolean canConvert(final Class clazz) {
        return clazz.equals(Pattern.class);
    }

    public final void marshal(final Object obj, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        Pattern pattern = (Pattern)obj;
        // Null text fields are left out entirely; on reading, a missing node leaves that field at
        // the value the constructor gave it.
        if (pattern.key != null) {
            writer.startNode("key");
            writer.setValue(pattern.key);
            writer.endNode();
        }
        if (pattern.internalPatternKey != null) {
            writer.startNode("internal-pattern-key");
            writer.setValue(pattern.internalPatternKey);
            writer.endNode();
        }
        if (pattern.name != null) {
            writer.startNode("name");
            writer.setValue(pattern.name);
            writer.endNode();
        }
        if (pattern.description != null) {
            writer.startNode("description");
            writer.setValue(pattern.description);
            writer.endNode();
        }
        if (pattern.image != null) {
            writer.startNode("image");
            writer.setValue(pattern.image);
            writer.endNode();
        }
        if (pattern.manufacturer != null) {
            writer.startNode("manufacturer");
            writer.setValue(pattern.manufacturer);
            writer.endNode();
        }
        // Written unconditionally, so a saved pattern always carries its intersect flag.
        writer.startNode("intersect");
        writer.setValue(Boolean.toString(pattern.intersect));
        writer.endNode();
        // Area index 0 is stored as the main attribute and index 1 as frieze; readField maps them
        // back to the same indices.
        writer.startNode("valid-areas");
        writer.addAttribute("main", Boolean.toString(pattern.validArea(0)));
        writer.addAttribute("frieze", Boolean.toString(pattern.validArea(1)));
        writer.endNode();
        if (pattern.properties != null && pattern.properties.size() > 0) {
            writer.startNode("properties");
            context.convertAnother(pattern.properties);
            writer.endNode();
        }
        // elements is read without a null check, so it must be non-null when marshalling; an empty
        // list writes no node.
        if (pattern.elements.size() != 0) {
            writer.startNode("pattern-elements");
            context.convertAnother(pattern.elements);
            writer.endNode();
        }
    }

    public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        Pattern pattern = new Pattern();
        // Each child is handled between moveDown and moveUp, so the reader is back at the pattern
        // level after every field, even when the name is unknown.
        while(reader.hasMoreChildren()) {
            reader.moveDown();
            readField(pattern, reader.getNodeName(), reader, context);
            reader.moveUp();
        }
        return pattern;
    }
    
    private static boolean readField(final Pattern pattern, final String name, final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        boolean known = true;
        if (name.equals("key")) {
            pattern.key = reader.getValue();
        } else if (name.equals("internal-pattern-key")) {
            pattern.internalPatternKey = reader.getValue();
        } else if (name.equals("name")) {
            pattern.name = reader.getValue();
        } else if (name.equals("description")) {
            pattern.description = reader.getValue();
        } else if (name.equals("image")) {
            pattern.image = reader.getValue();
        } else if (name.equals("manufacturer")) {
            pattern.manufacturer = reader.getValue();
        } else if (name.equals("intersect")) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text sets
            // the flag to false.
            String value = reader.getValue();
            if (value != null) {
                pattern.intersect = Boolean.valueOf(value);
            }
        } else if (name.equals("valid-areas")) {
            // A missing attribute leaves that area's current value unchanged.
            String main = reader.getAttribute("main");
            if (main != null) {
                pattern.setValidArea(0, Boolean.valueOf(main));
            }
            String frieze = reader.getAttribute("frieze");
            if (frieze != null) {
                pattern.setValidArea(1, Boolean.valueOf(frieze));
            }
        } else if (name.equals("properties")) {
        	// Reads the nested map as a HashMap, mirroring the properties node that marshal
        	// writes.
        	pattern.properties = (HashMap)context.convertAnother(null, HashMap.class);
        } else if (name.equals("pattern-elements")) {
        	// Each child node is turned into an Element and appended in document order, so the
        	// element order matches the saved XML.
        	while (reader.hasMoreChildren()) {
                reader.moveDown();
                pattern.addElement((Element)context.convertAnother(null, Element.class));
        		reader.moveUp();
        	}
        } else {
            // Unknown element names change nothing on the pattern and only make the method return
            // false.
            known = false;
        }
        return known;
    }
}
