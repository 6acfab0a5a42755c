package esign;

/**
 * A container whose bounds follow its children; listeners are told when the
 * bounds change.
 */
public interface BoundedContainer extends Element {

    void addListener(Executable listener);

    void removeListener(Executable listener);

    void notifyListeners();

    /** Releases what the container holds when it is no longer used. */
    void cleanup();
}
