/*
 * Lets XStream store java.awt.Rectangle values as one text value. marshal writes the string from
 * RectangleFormat.formatRectangle, and unmarshal reads it back with
 * RectangleFormat.parseRectangle, so those two formats must stay matched.
 */
package esign;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.awt.Rectangle;

/**
 * XStream converter for rectangles.
 * 
 */
public final class RectangleConverter implements Converter {
    /**
     * @see Converter#canConvert(Class)
     */
    public final boolean canConvert(final Class type) {
        // Uses equals rather than isAssignableFrom, so subclasses of Rectangle are left to other
        // converters.
        return type.equals(Rectangle.class);
    }

    /**
     * @see Converter#marshal(Object, HierarchicalStreamWriter, MarshallingContext)
     */
    public final void marshal(
        final Object value,
        final HierarchicalStreamWriter writer,
        final MarshallingContext context) {

        writer.setValue(RectangleFormat.formatRectangle((Rectangle) value));
    }

    /**
     * @see Converter#unmarshal(HierarchicalStreamReader, UnmarshallingContext)
     */
    public final Object unmarshal(
        final HierarchicalStreamReader reader,
        final UnmarshallingContext context) {
        
        try {
            return RectangleFormat.parseRectangle(reader.getValue());
        } catch (NumberFormatException nfe) {
            // A NumberFormatException from parsing is wrapped in XStream's ConversionException, so
            // a malformed value fails as a conversion error for the element being read.
            throw new ConversionException(nfe);
        }
    }
}
