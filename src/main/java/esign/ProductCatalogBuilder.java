/*
 * Fills a catalog with a fixed, hard-coded product group. populateCatalog creates the group, adds
 * it to the catalog and then calls addProducts, which builds every product with the same steps:
 * construct it, add it to the group, clear one flag, attach a new attribute set and register one
 * key. A first block adds products one by one with different constructor values and keys. A
 * closing loop adds one product for each design key with shared settings and a localized title.
 */
package esign;

import com.belretra.util.MessageResources;

/**
 * Erzeugt einen integrierten Katalog mit allen Produkten der NaturoKork-Serie.
 */
final public class ProductCatalogBuilder {
	/**
     * Verfüllt den Katalog mit einer vordefinierten Produktliste.
     * @param catalog Katalog-Objekt
     * @param resources Texte
     */
    public final void populateCatalog(final Catalog catalog, final MessageResources resources) {
        // The group name is passed literally here and is not taken from the resources.
        ProductGroup naturokork = new ProductGroup("NaturoKork");
        // The group is registered before it holds any products; addProducts then fills the same
        // object.
        catalog.addGroup(naturokork);
        addProducts(naturokork, resources);
    }

    /**
	 * Verfüllt den Katalog mit der NaturoKork-Serie.
     * @param group Objekt der Produktgruppe aus dem Katalog
     * @param resources Texte
	 */
	private static void addProducts(final ProductGroup group, final MessageResources resources) {
       // Each entry in this first block is built with 2 as the first constructor argument and a
       // decimal second argument that differs between entries.
       Product p = new Product(2, 6.69);
       // The product joins the group before its flag and attributes are set.
       group.addProduct(p);
       // Flag index 0 is cleared for every product in this block; the design loop below clears
       // index 1 instead.
       p.setFlag(0, false);
       // A new ProductAttributes object is created for each product, so no two products share an
       // attribute set.
       ProductAttributes attributes = new ProductAttributes();
       p.setAttributes(attributes);
       // Each product in this block gets exactly one key, registered with the value 1.
       attributes.addKey("standard_600_150", 1);

       // The variable p is reused for each new product; the earlier product stays in the group
       // through the call to addProduct.
       p = new Product(2, 5.76);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("standard_600_600", 1);

       p = new Product(2, 5.76);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("standard_450_450", 1);

       p = new Product(2, 5.76);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("standard_300_300", 1);

       // Same steps as above; only the second constructor argument and the key change from entry
       // to entry.
       p = new Product(2, 24.63);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("salmiak", 1);

       p = new Product(2, 5.76);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("standard_600_450", 1);

       p = new Product(2, 5.76);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("standard_450_300", 1);

       p = new Product(2, 6.69);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("fischgrat_naturokork", 1);

       p = new Product(2, 8.55);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("renaissance_naturokork", 1);

       p = new Product(2, 8.55);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("empire_naturokork", 1);

       // Entries within a family share a key prefix and differ only in the suffix.
       p = new Product(2, 14.22);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik1_600", 1);

       p = new Product(2, 17.1);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik1_450", 1);

       p = new Product(2, 23.7);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik1_300", 1);

       p = new Product(2, 18.03);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik2_600", 1);

       p = new Product(2, 23.7);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik2_450", 1);

       p = new Product(2, 37.92);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik2_300", 1);

       p = new Product(2, 26.58);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik4_600", 1);

       p = new Product(2, 36.99);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik4_450", 1);

       p = new Product(2, 65.43);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("mosaik4_300", 1);

       // Block entries are added in source order, and that order is the order in which they go
       // into the group.
       p = new Product(2, 22.77);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("vision_600", 1);

       p = new Product(2, 36.06);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("vision_450", 1);

       p = new Product(2, 71.1);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("vision_300", 1);

       p = new Product(2, 10.5);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("nuance_600", 1);

       p = new Product(2, 16.17);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("nuance_450", 1);

       p = new Product(2, 30.39);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("nuance_300", 1);

       p = new Product(2, 9.48);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("variance_600", 1);

       p = new Product(2, 15.24);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("variance_450", 1);

       p = new Product(2, 23.7);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("variance_300", 1);

       // Equal constructor values appear under different keys, so the key, not the value, tells
       // these products apart.
       p = new Product(2, 24.72);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("wabe_1", 1);

       p = new Product(2, 35.13);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("wabe_2", 1);

       p = new Product(2, 40.8);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("wabe_3", 1);

       p = new Product(2, 24.72);
       group.addProduct(p);
       p.setFlag(0, false);
       attributes = new ProductAttributes();
       p.setAttributes(attributes);
       attributes.addKey("newcastle", 1);

        // Design keys for the loop below, each of which becomes its own product.
        String naturokorkDesigns[] = {
               "akustik_embedded_cork",
               "akustik_ladder",
               "akustik_irregular_strip",
               "akustik_1_2_strip",
               "akustik_oldGerman",
               "classic_swiss_1_2_diagonal",
               "classic_swiss_1_2_eckenschnitt",
               "classic_swiss_wuerfel_halb",
               "classic_swiss_wuerfel_diagonal"
        };
        // Adds nine products, one for each key in the array.
        for (int i = 0; i < naturokorkDesigns.length; i++) {
            // Unlike the block above, all design products share the same constructor arguments, 4
            // and 5.2.
            p = new Product(4, 5.2);
            group.addProduct(p);
            // These products clear flag index 1 and leave flag index 0 as the constructor set it.
            p.setFlag(1, false);
            // All nine products get the same localized title; the lookup is repeated on each pass
            // through the loop.
            p.title = resources.getMessage("Calculation.title.designsurcharge");
            attributes = new ProductAttributes();
            p.setAttributes(attributes);
            // Design keys are registered with the value 0, while the block above uses 1.
            attributes.addKey(naturokorkDesigns[i], 0);
        }
	}
}
