package esign;

/**
 * Gives a view of itself as another type, or null.
 */
public interface Adaptable {

    Object getAdapter(Class type);
}
