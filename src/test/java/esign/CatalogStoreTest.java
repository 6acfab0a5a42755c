package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.thoughtworks.xstream.XStreamException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;

import org.junit.Test;

public class CatalogStoreTest {
    /**
     * The catalog mixes an <Unknown/> element between the products, a property typed double, and a
     * category Oak nested under Wood through <parent>.
     */
    static final String CATALOG = "<CatalogContainer><products>"
            + "<Product><code>P1</code><name>Oak plank</name><property key=\"manufacturer\">Joka</property>"
            + "<property key=\"length\" class=\"double\">2.2</property><articleNumber>4032473866148</articleNumber></Product>"
            + "<Unknown/>"
            + "<Product><code>P2</code><name>Beech strip</name><property key=\"surface\">lackiert</property></Product>"
            + "</products><categories>"
            + "<Category><code>Wood</code><name>Wooden floors</name></Category>"
            + "<Category><code>Oak</code><name>Oak</name><parent>Wood</parent></Category>"
            + "</categories><items>"
            + "<CategoryItems category=\"Oak\"><item>P1</item><item>P2</item></CategoryItems>"
            + "</items></CatalogContainer>";

    static File write(final String text, final String suffix) throws Exception {
        File file = File.createTempFile("catalog", suffix);
        file.deleteOnExit();
        // UTF-8 is written explicitly, so the bytes do not depend on the platform default.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        writer.write(text);
        writer.close();
        return file;
    }

    /** Products, properties, categories and members as the test catalog has them. */
    static void assertCatalog(final CatalogStore store) {
        // The product map keeps file order: P1 before P2.
        assertEquals(Arrays.asList("P1", "P2"), Arrays.asList(store.productMap.keySet().toArray()));
        CatalogProduct p1 = (CatalogProduct) store.getProducts().findEntry(new CatalogItem("P1"));
        assertEquals("Oak plank", p1.getName());
        assertEquals("Joka", p1.getProperty("manufacturer"));
        // class="double" makes the value a Double, not text.
        assertEquals(Double.valueOf(2.2), p1.getProperty("length"));
        assertEquals("4032473866148", p1.articleNumber);
        // P1's category comes only from the CategoryItems list; the Product element names none.
        assertEquals("Oak", p1.getCategoryId());
        Category oak = store.getCategories().getCategory("Oak");
        assertEquals("Wood", oak.parent.code);
        // Only Wood is a root; Oak hangs below it.
        assertEquals(1, store.getCategories().rootCategory.subCategories.size());
        assertEquals(Arrays.asList(new CatalogItem("P1"), new CatalogItem("P2")),
                Arrays.asList(store.getCategories().getMembers(oak)));
        // A category without items gives null, not an empty array.
        assertNull(store.getCategories().getMembers(new CatalogItem("Wood")));
    }

    @Test
    public void loadSaveLoadKeepsProductsCategoriesAndMembers() throws Exception {
        CatalogStore store = new CatalogStore();
        store.load(write(CATALOG, ".xml").getPath());
        assertCatalog(store);

        // The .xml.gz name must round trip through saveFile and load, just as the plain .xml does.
        File gz = File.createTempFile("catalog", ".xml.gz");
        gz.deleteOnExit();
        store.saveFile(store.createXStream(), gz.getPath());
        CatalogStore fromGz = new CatalogStore();
        fromGz.load(gz.getPath());
        assertCatalog(fromGz);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A stream round trip with no file name involved.
        fromGz.saveStream(fromGz.createXStream(), out);
        CatalogStore fromStream = new CatalogStore();
        fromStream.loadStream(fromStream.createXStream(), new ByteArrayInputStream(out.toByteArray()));
        assertCatalog(fromStream);
    }

    @Test
    public void typesOutsideTheProgramAreRefused() throws Exception {
        // Replaces the skipped unknown element with a ProcessBuilder. Loading must fail and the
        // error must name that type.
        String evil = CATALOG.replace("<Unknown/>", "<java.lang.ProcessBuilder><command/></java.lang.ProcessBuilder>");
        try {
            new CatalogStore().load(write(evil, ".xml").getPath());
            fail("forbidden type was read");
        } catch (XStreamException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("ProcessBuilder"));
        }
    }

    @Test
    public void shippedCatalogLoads() throws Exception {
        CatalogStore store = new CatalogStore();
        // This is a relative path, so the working directory must be the project root.
        store.load("data/catalog.xml");
        assertTrue(store.getProducts().getItemCount() > 0);
        CatalogProduct product = (CatalogProduct) store.getProducts().getItems(0, 1)[0];
        // The first shipped product must carry every one of these keys.
        for (String key : new String[] {"manufacturer", "length", "width", "height", "fixingID", "designID", "surface"}) {
            assertTrue(key, product.getProperty(key) != null);
        }
        assertTrue(product.articleNumber != null && product.getCategoryId() != null);
    }
}
