package esign;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * @param value value that must be set
     * @throws IllegalArgumentException if value is null
     */
    public static void notNull(final Object value) {
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }
    }
}
