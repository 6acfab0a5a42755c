package esign;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class FloorMatcherTest {
    /**
     * All products share the same size, so only manufacturer and fixing tell them apart. The name
     * equals the code, so sorting by name follows the code.
     */
    static CatalogProduct product(final String code, final String manufacturer, final String fixing) {
        CatalogProduct product = new CatalogProduct(code);
        product.name = code;
        product.setProperty("manufacturer", manufacturer);
        product.setProperty("length", Double.valueOf(2.2));
        product.setProperty("width", Double.valueOf(0.185));
        product.setProperty("height", Double.valueOf(0.014));
        product.setProperty("fixingID", fixing);
        return product;
    }

    static Category category(final CatalogStore store, final TreeNode parent, final String code) {
        Category category = new Category(code, code);
        store.getCategories().addCategory(parent, category);
        return category;
    }

    /**
     * Products are registered in the store before they are placed in a category.
     */
    static void add(final CatalogStore store, final Category category, final CatalogProduct... products) {
        for (CatalogProduct product : products) {
            store.products.addProduct(product);
        }
        store.getCategories().addItems(category, Arrays.asList(products));
    }

    @Test
    public void findsSameManufacturerSizeAndFixingInWoodenFloorCategory() {
        CatalogStore store = new CatalogStore();
        TreeNode root = store.getCategories().rootCategory.getRoot();
        Category wood = category(store, root, "WoodenFloor");
        Category oak = category(store, wood, "Oak");
        Category planks = category(store, oak, "OakPlanks");
        Category tiles = category(store, root, "Tiles");
        CatalogProduct a = product("B-plank", "Joka", "Schwimmend");
        // "A-plank" sorts before "B-plank", so the expected order [b, a] shows sorting by name
        // rather than by insertion.
        CatalogProduct b = product("A-plank", "Joka", "Schwimmend");
        CatalogProduct otherMaker = product("C-plank", "Parador", "Schwimmend");
        CatalogProduct otherFixing = product("D-plank", "Joka", "VollflaechigVerklebt");
        CatalogProduct inOak = product("E-plank", "Joka", "Schwimmend");
        CatalogProduct tile = product("T-tile", "Joka", "Schwimmend");
        // otherMaker and otherFixing share the category with a and b but must be left out. inOak
        // sits one level up, and tile sits outside WoodenFloor.
        add(store, planks, a, b, otherMaker, otherFixing);
        add(store, oak, inOak);
        add(store, tiles, tile);

        FloorMatcher matcher = new FloorMatcher(store);
        // through the parent: the item's own category (below Oak below WoodenFloor), sorted by name
        assertEquals(Arrays.asList(b, a), matcher.findMatchingFloors(a, true));
        // directly: the category right below WoodenFloor
        assertEquals(Arrays.asList(inOak), matcher.findMatchingFloors(a, false));
        // no wooden floor category
        assertEquals(Collections.EMPTY_LIST, matcher.findMatchingFloors(tile, true));
    }
}
