/*
 * Base of the XStream converters for catalog tree nodes. marshal writes a node's code, its name
 * when set, and one property element for each property that is not null. unmarshalNode reads one
 * such child element back into a node. String values are written as plain text. Other values get a
 * class attribute from the mapper and are written by the context, so reading can rebuild the same
 * type.
 */
package esign;

import com.belretra.xml.CachingConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Iterator;
import java.util.Map;

/**
 * Basis der Converter für Katalogknoten: schreibt Code, Name und die Eigenschaften
 * (Texte ohne, andere Werte mit Typ-Attribut "class").
 */
public abstract class MappedConverter extends CachingConverter {
    /**
     * Mapper des XStreams, für die Typen der Eigenschaften.
     */
    public final Mapper mapper;

    /**
     * Konstruktor.
     * @param mapper Mapper
     */
    public MappedConverter(final Mapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Schreibt Code, Name und Eigenschaften eines TreeNode.
     */
    public void marshal(final Object obj, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        TreeNode node = (TreeNode) obj;
        writer.startNode("code");
        writer.setValue(node.code);
        writer.endNode();
        if (node.name != null) {
            writer.startNode("name");
            writer.setValue(node.name);
            writer.endNode();
        }
        for (Iterator it = node.properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Properties that are null are skipped, so after reading they are absent rather than
            // stored as null.
            if (entry.getValue() == null) {
                continue;
            }
            writer.startNode("property");
            // Property keys are cast to String, so a key of any other type fails here with a
            // ClassCastException.
            writer.addAttribute("key", (String) entry.getKey());
            if (entry.getValue() instanceof String) {
                writer.setValue((String) entry.getValue());
            } else {
                // The class attribute must be added before convertAnother writes child content,
                // because attributes cannot follow child elements.
                writer.addAttribute("class", mapper.serializedClass(entry.getValue().getClass()));
                context.convertAnother(entry.getValue());
            }
            writer.endNode();
        }
    }

    /**
     * Liest einen Kindknoten von Code, Name oder Eigenschaft.
     * @return false, wenn der Knoten unbekannt ist
     */
    public boolean unmarshalNode(final TreeNode node, final String nodeName,
            final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        if (nodeName.equals("code")) {
            node.code = reader.getValue();
        } else if (nodeName.equals("name")) {
            node.name = reader.getValue();
        } else if (nodeName.equals("property")) {
            String key = reader.getAttribute("key");
            String type = reader.getAttribute("class");
            // With no class attribute, the value was written as text; otherwise the mapper turns
            // the written class name back into a class, and the context converts the content to
            // it.
            Object value = type == null
                    ? reader.getValue()
                    : context.convertAnother(node, mapper.realClass(type));
            node.setProperty(key, value);
        } else {
            // Returning false tells the caller that the element is not one of code, name or
            // property, so the caller can handle it itself.
            return false;
        }
        return true;
    }
}
