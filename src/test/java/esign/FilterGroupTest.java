package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belretra.parkettstudio.actions.GalleryBatchRendererActionOptions;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class FilterGroupTest {
    /**
     * Sets the article number field directly, since the properties filter matches products by it.
     */
    static CatalogProduct product(final String articleNumber, final String surface) {
        CatalogProduct product = new CatalogProduct(articleNumber);
        product.articleNumber = articleNumber;
        product.setProperty("surface", surface);
        return product;
    }

    /**
     * Only a surface of exactly "lackiert" matches; a missing surface compares as null and never
     * matches.
     */
    static FilterGroup lacquered() {
        return new FilterGroup(new FilterMatcher() {
            public boolean matches(final ListProduct item) {
                return "lackiert".equals(item.getProperty("surface"));
            }
        });
    }

    @Test
    public void findTakesFirstMatchingLeaf() {
        FilterGroup root = new FilterGroup();
        FilterGroup lacquered = lacquered();
        lacquered.designName = "lacquered";
        FilterGroup rest = new FilterGroup();
        rest.designName = "other";
        root.addChild(lacquered);
        root.addChild(rest);
        // Children are tried in the order they were added, so "rest" is returned only when
        // "lacquered" refuses.
        assertSame(lacquered, root.find(product("1", "lackiert")));
        assertSame(rest, root.find(product("2", "geoelt")));
        // A leaf whose matcher refuses returns null rather than itself.
        assertNull(lacquered().find(product("3", "geoelt")));
    }

    @Test
    public void propertiesFilterMatchesListedArticleNumbers() throws Exception {
        File file = File.createTempFile("filter", ".properties");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        // Only the key matters: it lists one article number, and the value stays empty.
        writer.write("4032473866148=\n");
        writer.close();
        PropertiesFilter filter = new PropertiesFilter(file);
        assertTrue(filter.matcher.matches(product("4032473866148", null)));
        assertFalse(filter.matcher.matches(product("4032473677157", null)));
        // without a file every product matches
        assertTrue(new PropertiesFilter(new File(file.getPath() + ".missing")).matcher.matches(product("1", null)));
    }

    @Test
    public void optionsMatchOnlyWhenEveryGroupMatches() {
        GalleryBatchRendererActionOptions options = new GalleryBatchRendererActionOptions();
        FilterGroup pattern = new FilterGroup();
        pattern.patternName = "herringbone";
        pattern.angle = Double.valueOf(90);
        FilterGroup design = lacquered();
        design.designName = "flaechenbild_1.8";
        options.addGroup(pattern);
        options.addGroup(design);

        // The match combines the groups: pattern name and angle come from the first group, the
        // design name from the second.
        FilterGroup match = options.match(product("1", "lackiert"));
        assertEquals("herringbone", match.patternName);
        assertEquals("flaechenbild_1.8", match.designName);
        assertEquals(Double.valueOf(90), match.angle);
        // One refusing group is enough to give no match.
        assertNull(options.match(product("2", "geoelt")));
    }
}
