package esign;

/**
 * The value and editor types of properties.
 */
public final class PropertyTypes {

    /** A property whose value is one of a few numbers. */
    public static final String DEFAULT_TYPE = "int";
    /** Edited by choosing from a list. */
    public static final String DEFAULT_EDITOR = "choice";
}
