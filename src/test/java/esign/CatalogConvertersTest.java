package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;

import java.awt.Rectangle;
import java.util.HashMap;

import org.junit.Test;

public class CatalogConvertersTest {
    @Test
    public void patternRoundTrip() {
        XStream xstream = XMLUtilities.createXStream();
        xstream.alias("Pattern", Pattern.class);
        xstream.registerConverter(new PatternConverter());
        Pattern pattern = new Pattern();
        pattern.key = "herringbone";
        pattern.internalPatternKey = "herringbone_90";
        pattern.name = "Herringbone";
        pattern.manufacturer = "Joka";
        pattern.intersect = true;
        // Only area 1 is cleared; area 0 stays valid.
        pattern.setValidArea(1, false);
        pattern.properties = new HashMap();
        pattern.properties.put("angle", "90");

        Pattern read = (Pattern) xstream.fromXML(xstream.toXML(pattern));
        assertEquals("herringbone", read.key);
        assertEquals("herringbone_90", read.internalPatternKey);
        assertEquals("Herringbone", read.name);
        assertEquals("Joka", read.manufacturer);
        // An unset description reads back as null, not as an empty string.
        assertEquals(null, read.description);
        assertTrue(read.intersect);
        assertTrue(read.validArea(0));
        assertFalse(read.validArea(1));
        assertEquals(pattern.properties, read.properties);
        // elements is never set, yet it reads back as an empty list and not null.
        assertEquals(0, read.elements.size());
    }

    @Test
    public void rectangleRoundTripAndBadText() {
        XStream xstream = XMLUtilities.createXStream();
        xstream.registerConverter(new RectangleConverter());
        // XStream reads only permitted types, so Rectangle is allowed here.
        xstream.allowTypes(new Class[] {Rectangle.class});
        Rectangle rect = new Rectangle(-3, 4, 50, 60);
        String xml = xstream.toXML(rect);
        // The converter writes x,y,width,height as one comma-separated text and keeps the negative
        // x.
        assertTrue(xml, xml.contains("-3,4,50,60"));
        assertEquals(rect, xstream.fromXML(xml));
        try {
            xstream.fromXML("<java.awt.Rectangle>1,2,x,4</java.awt.Rectangle>");
            fail("bad rectangle was read");
        } catch (ConversionException e) {
            // A field that is not a number surfaces as a ConversionException wrapping the
            // NumberFormatException.
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }
}
