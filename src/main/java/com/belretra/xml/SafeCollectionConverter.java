package com.belretra.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.logging.Logger;

/**
 * Collection converter that skips elements of unknown types (written by another
 * version of the program) instead of failing on the whole file.
 */
public final class SafeCollectionConverter extends CollectionConverter {
    private static final Logger log = Logger.getLogger("com.belretra.xml");

    /**
     * Constructor.
     * @param mapper mapper of the XStream
     */
    public SafeCollectionConverter(final Mapper mapper) {
        super(mapper);
    }

    /**
     * Registers the converter for the standard collections of an XStream.
     * @param xstream XStream
     */
    public static void register(final XStream xstream) {
        xstream.registerConverter(new SafeCollectionConverter(xstream.getMapper()), XStream.PRIORITY_NORMAL + 1);
    }

    @Override
    protected void addCurrentElementToCollection(final HierarchicalStreamReader reader,
            final UnmarshallingContext context, final Collection collection, final Collection target) {
        try {
            super.addCurrentElementToCollection(reader, context, collection, target);
        } catch (CannotResolveClassException e) {
            log.warning("skipping unknown element <" + reader.getNodeName() + ">");
        }
    }
}
