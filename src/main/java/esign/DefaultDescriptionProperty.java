package esign;

/**
 * Property whose description depends on the selected scale value.
 * 
 */
public final class DefaultDescriptionProperty extends PropertyBase {
    /**
     * Creates a new default-description property item.
     */
    public DefaultDescriptionProperty() {
        this(null, null);
    }

    /**
     * Creates a new default-description property item.
     */
    private DefaultDescriptionProperty(final String name, final String description) {
        super(
            name,
            description,
            PropertyTypes.DEFAULT_TYPE,
            PropertyTypes.DEFAULT_EDITOR,
            ScaleKeys.class);

        // A null or empty name falls back to the default label. The public constructor always
        // takes this path.
        if ((name == null) || (name.length() == 0))
            setLabel(PropertyTexts.LABEL_DEFAULT);
    }

    /**
     * @see esign.PropertyBase#getDescription()
     */
    public final String getDescription() {
        // base
        final String desc = super.getDescription();
        // An explicitly set description wins over the scale-dependent texts below.
        if (desc != null)
            return desc;

        // add selection
        final Object t = getValue(ScaleKeys.VALUE_KEY);

        if (t instanceof Integer) {
            final int value = ((Integer) t).intValue();

            if (value == ScaleKeys.SCALE_PERCENT)
                return PropertyTexts.DESCRIPTION_PERCENT;
            else if (value == ScaleKeys.SCALE_FIXED)
                return PropertyTexts.DESCRIPTION_FIXED;
        }

        // Used for a missing or non-Integer value and for any scale other than percent or fixed.
        return PropertyTexts.DESCRIPTION_DEFAULT;
    }
}
