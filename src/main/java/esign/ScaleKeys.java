package esign;

/**
 * The key and the values of a scale property.
 */
public final class ScaleKeys {

    public static final String VALUE_KEY = "scale";
    public static final int SCALE_PERCENT = 1;
    public static final int SCALE_FIXED = 2;
}
