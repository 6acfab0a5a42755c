package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belretra.util.MessageResources;

import java.util.Locale;

import org.junit.Test;

public class ProductCatalogBuilderTest {
    @Test
    public void populatesNaturoKorkGroup() {
        // Only the surcharge title key resolves. Every other lookup gives null, which is why the
        // first product has no title.
        MessageResources resources = new MessageResources("test", false) {
            public String lookupMessage(final Locale locale, final String key) {
                return key.equals("Calculation.title.designsurcharge") ? "Design surcharge" : null;
            }
        };
        Catalog catalog = new Catalog();
        new ProductCatalogBuilder().populateCatalog(catalog, resources);

        assertEquals(1, catalog.groups.size());
        ProductGroup group = (ProductGroup) catalog.groups.get(0);
        assertEquals("NaturoKork", group.name);
        // The design surcharge is the last of the 41 products, at index 40.
        assertEquals(41, group.products.size());

        Product first = (Product) group.products.get(0);
        assertEquals(2, first.type);
        assertEquals(6.69, first.price, 0.0);
        assertFalse(first.flags[0]);
        assertTrue(first.flags[1]);
        assertNull(first.title);
        assertEquals(Integer.valueOf(1), first.attributes.keys.get("standard_600_150"));

        Product surcharge = (Product) group.products.get(40);
        assertEquals(4, surcharge.type);
        assertEquals(5.2, surcharge.price, 0.0);
        assertTrue(surcharge.flags[0]);
        assertFalse(surcharge.flags[1]);
        assertEquals("Design surcharge", surcharge.title);
        assertEquals(Integer.valueOf(0), surcharge.attributes.keys.get("classic_swiss_wuerfel_diagonal"));
    }
}
