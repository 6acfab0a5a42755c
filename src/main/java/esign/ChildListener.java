package esign;

/**
 * Told when a part gets a child.
 */
public interface ChildListener {

    /**
     * Gets each child that is added; ChildLayoutPolicy lays out its figure here.
     */
    void childAdded(DiagramPart child);
}
