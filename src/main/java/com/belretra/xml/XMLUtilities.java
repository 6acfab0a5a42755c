package com.belretra.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.Writer;

/**
 * Helpers for reading and writing XML with XStream.
 */
public final class XMLUtilities {
    private XMLUtilities() {
    }

    /**
     * Creates the standard XStream: secure setup that allows the program's own types
     * (esign, com.belretra) besides the standard types XStream allows by default.
     * @return XStream
     */
    public static XStream createXStream() {
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] {"esign.*", "com.belretra.**"});
        return xstream;
    }

    /**
     * Creates an indenting XML writer that flushes its target when the document ends.
     * @param writer target
     * @return writer for XStream.marshal
     */
    public static HierarchicalStreamWriter createWriter(final Writer writer) {
        return new PrettyPrintWriter(writer) {
            private int depth = 0;

            @Override
            public void startNode(final String name) {
                depth++;
                super.startNode(name);
            }

            @Override
            public void endNode() {
                super.endNode();
                if (--depth == 0) {
                    flush();
                }
            }
        };
    }
}
