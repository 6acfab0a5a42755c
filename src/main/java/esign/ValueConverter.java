/*
 * Converts property values to storage strings and back. toStorageString returns the text and
 * writes a type tag (date, decimal, double, vec3f, vec4f or object) into type[0], and
 * fromStorageString uses that tag to rebuild the value. Empty strings, the epoch date and zero
 * numbers are stored as null, so they come back as null.
 */
package esign;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Converts values to and from typed string representations.
 *
 */
public abstract class ValueConverter {
    /**
     * Cached instance of 0.
     */
    public static final BigDecimal ZERO = BigDecimal.valueOf(0);

    /**
     * The epoch date, treated as an empty value.
     */
    public static final Date EPOCH = new Date(0);

    /**
     * Converts an object to its string representation and stores the type name in the first
     * element of the given array.
     */
    public static String toStorageString(final Object value, final String[] type) {
        // Cleared first so a reused array never keeps an earlier tag; strings and nulls leave it
        // null.
        if (type != null)
            type[0] = null;

        if (value == null)
            return null;

        if (value instanceof String) {
            if ("".equals(value))
                return null;

            return (String) value;
        }

        if (value instanceof Date) {
            if (EPOCH.equals(value))
                return null;

            if (type != null)
                type[0] = "date";

            // Stored as milliseconds since the epoch, e.g. new Date(1500) becomes "1500" with tag
            // date.
            return Long.toString(((Date) value).getTime());
        }

        if (value instanceof BigDecimal) {
            // compareTo ignores scale, so 0.00 counts as zero and is dropped just like 0.
            if ((ZERO == value) || ZERO.compareTo((BigDecimal) value) == 0)
                return null;

            if (type != null)
                type[0] = "decimal";

            return value.toString();
        }

        if (value instanceof Double) {
            final double d = ((Double) value).doubleValue();

            // Both 0.0 and -0.0 compare equal to 0, so either is stored as null.
            if (d == 0)
                return null;

            if (type != null)
                type[0] = "double";

            return value.toString();
        }

        if (value instanceof Vector4f) {
            if (type != null)
                type[0] = "vec4f";

            return VectorFormat.formatVec4f((Vector4f) value);
        }

        if (value instanceof Vec3f) {
            if (type != null)
                type[0] = "vec3f";

            return VectorFormat.formatVec3f((Vec3f) value);
        }

        // default
        if (type != null)
            type[0] = "object";
        // Other types get the tag object but no text, so they cannot be restored.
        return null;
    }

    /**
     * Converts a string representation back to an object of the given type.
     */
    public static Object fromStorageString(final String value, final String type) {
        // Empty text yields null whatever the tag, matching the nulls written for empty values.
        if ((value == null) || (value.length() == 0))
            return null;

        // try string if nothing is specified
        if (type == null)
            return value;

        if (type.equals("date")) {
            try {
                return new Date(Long.parseLong(value));
            } catch (NumberFormatException nfe) {
                // Malformed text for a known tag returns null instead of throwing.
                return null;
            }
        }

        if (type.equals("decimal")) {
            try {
                return new BigDecimal(value);
            } catch (NumberFormatException nfe) {
                return null;
            }
        }

        if (type.equals("double")) {
            try {
                return new Double(value);
            } catch (NumberFormatException nfe) {
                return null;
            }
        }

        if (type.equals("vec3f")) {
            try {
                return VectorFormat.parseVec3f(value);
            } catch (NumberFormatException nfe) {
                return null;
            }
        }

        if (type.equals("vec4f")) {
            try {
                return VectorFormat.parseVec4f(value);
            } catch (NumberFormatException nfe) {
                return null;
            }
        }

        // An unrecognised tag such as object returns the raw text unchanged.
        return value;
    }
}
