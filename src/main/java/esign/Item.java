package esign;

/**
 * A keyed value at a position: properties keep their values as items, handles
 * give the point they stand for as an item.
 */
public class Item extends Point2 {

    public String key;
    public Object value;

    public Item() {
    }

    public Item(String key) {
        this.key = key;
    }

    public Item(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
