package esign;

import java.util.List;

/**
 * Gives a list of items.
 */
public interface ItemProvider {

    List findItems();

    default Item getItem(int index) {
        return (Item) findItems().get(index);
    }
}
