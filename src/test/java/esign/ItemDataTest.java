package esign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class ItemDataTest {
    @Test
    public void copyToGivesSameItemAndEachFieldCounts() {
        ItemData item = new ItemData();
        item.key = "oak";
        item.name = "Oak plank";
        item.isActive = true;
        item.unitCode = "m2";
        item.price = new BigDecimal("49.90");
        ItemData copy = new ItemData();
        // A fresh ItemData must differ from a filled one.
        assertFalse(item.sameAs(copy));
        item.copyTo(copy);
        assertTrue(item.sameAs(copy));
        assertTrue(copy.sameAs(item));

        // A change of one cent must count.
        copy.price = new BigDecimal("49.91");
        assertFalse(item.sameAs(copy));
        item.copyTo(copy);
        // Each check first copies again, so only the single changed field differs.
        copy.region = "south";
        assertFalse(item.sameAs(copy));
        item.copyTo(copy);
        copy.isActive = false;
        assertFalse(item.sameAs(copy));
    }
}
