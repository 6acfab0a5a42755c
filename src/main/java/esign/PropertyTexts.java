/*
 * Holds the fixed label and the three description texts of the default-description property as
 * string constants.
 */
package esign;

/**
 * The texts of the default-description property.
 */
public final class PropertyTexts {

    public static final String LABEL_DEFAULT = "Default";
    public static final String DESCRIPTION_PERCENT = "Scaled in percent of the original size";
    public static final String DESCRIPTION_FIXED = "Fixed size";
    public static final String DESCRIPTION_DEFAULT = "Default size";
}
