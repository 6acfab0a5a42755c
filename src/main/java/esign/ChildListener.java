package esign;

/**
 * Told when a part gets or loses a child.
 */
public interface ChildListener {

    void childAdded(DiagramPart child);

    void childRemoved(DiagramPart child);
}
