package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds catalog products that match a floor product.
 *
 */
public final class FloorMatcher {
    /**
     * The controlled catalog.
     */
    public CatalogStore catalog;
    
    /**
     * Pluggable comparator to sort matched items.
     */
    public Comparator comparator;

    /**
     * Creates a new matcher for finding floor items.
     */
    public FloorMatcher(final CatalogStore catalog) {
        this.catalog = catalog;
        comparator = new DefaultComparator();
    }

    /**
     * Returns a sorted list of the products in the wooden floor category of the given item
     * that have the same manufacturer, dimensions and fixing ID.
     */
    public final List findMatchingFloors(final CatalogNode item, final boolean checkParents) {
        final ArrayList list = new ArrayList();

        final ItemContainer products = catalog.getProducts();
        final FloorLibrary categories = catalog.getCategories();
        // Marks the wooden floor subtype. It is compared by equals against each subtype's item.
        final CatalogItem itemWood = new CatalogItem("WoodenFloor");

        // find the wooden floor category of the item
        final CatalogItem[] categoryPath = categories.getCategoryPath(item.getCategoryId());
        int subtypeIndex = -1;

        if (categoryPath != null) {
            // Stops at the first matching path entry, so the earliest match in path order wins.
            for (int i = 0; (i < categoryPath.length) && (subtypeIndex == -1); i++) {
                final Subtype subtype = categories.getSubtype(categoryPath[i]);

                // match directly or through the parent subtype
                if (itemWood.equals(subtype.getItem()))
                    subtypeIndex = i;
                else if (checkParents) {
                    // With checkParents, a subtype whose parent subtype is the wooden floor is
                    // also accepted. Only one level up is checked.
                    final Subtype parent = categories.getSubtype(subtype.getItem());
                    if (itemWood.equals(parent.getItem()))
                        subtypeIndex = i;
                }
            }
        }

        if (subtypeIndex != -1) {
            // get match values
            final Object manufacturerID = item.getProperty("manufacturer");
            final Object length = item.getProperty("length");
            final Object width = item.getProperty("width");
            final Object height = item.getProperty("height");
            final Object fixingId = item.getProperty("fixingID");

            // get all products of the matching category
            final CatalogItem[] children = categories.getMembers(categoryPath[subtypeIndex]);

            if (children != null) {
                // select members
                for (int i = 0; i < children.length; i++) {
                    // Each member ID is resolved to its product entry before comparing.
                    final CatalogNode product = products.findEntry(children[i]);

                    // same manufacturer
                    if (!manufacturerID.equals(product.getProperty("manufacturer")))
                        continue;

                    // same dimensions
                    if (!length.equals(product.getProperty("length")))
                        continue;

                    if (!width.equals(product.getProperty("width")))
                        continue;

                    if (!height.equals(product.getProperty("height")))
                        continue;

                    // same fixing ID
                    if (!fixingId.equals(product.getProperty("fixingID")))
                        continue;

                    list.add(product);
                }
            }

            // sort the matched products
            if (comparator != null)
                Collections.sort(list, comparator);
        }

        // Never null. The list is empty when no wooden floor category is found or nothing matches.
        // With a null comparator it keeps member order.
        return list;
    }
}
