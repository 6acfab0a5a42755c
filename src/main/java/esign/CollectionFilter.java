package esign;

import java.util.Collection;

/**
 * Accepts every element; includes the elements of the given collection.
 */
public class CollectionFilter implements ItemFilter {

    private final Collection items;

    public CollectionFilter(Collection items) {
        this.items = items;
    }

    /**
     * Always true, so only includes() narrows the selection.
     */
    @Override
    public boolean accepts(Element element) {
        return true;
    }

    @Override
    public final boolean includes(Element element) {
        // Membership follows the collection's contains, which usually means equals.
        return items.contains(element);
    }
}
