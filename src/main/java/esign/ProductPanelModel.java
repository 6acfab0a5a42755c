/*
 * List model over an ArrayList. Every change fires the matching removed or added interval, which
 * keeps an attached JList in step.
 */
package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The products (ListProduct) of the category shown in the product panel.
 */
public final class ProductPanelModel extends AbstractListModel implements ProductListModel {
    private final List products = new ArrayList();

    public final void setProducts(List items) {
        int old = products.size();
        products.clear();
        // No event for an empty list, since the interval would run from 0 to -1.
        if (old > 0)
            fireIntervalRemoved(this, 0, old - 1);
        addAll(items);
    }

    public final void addAll(Collection items) {
        int first = products.size();
        products.addAll(items);
        // Example: 3 existing items plus 2 new ones fire the interval 3 to 4. Nothing is fired
        // when items is empty.
        if (products.size() > first)
            fireIntervalAdded(this, first, products.size() - 1);
    }

    public final int indexOf(Object item) {
        return products.indexOf(item);
    }

    public final int getSize() {
        return products.size();
    }

    public final Object getElementAt(int index) {
        return products.get(index);
    }
}
