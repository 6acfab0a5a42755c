package esign;

/**
 * A static scale value.
 *
 */
public final class ScaleItem {
    /**
     * The value of this list entry.
     */
    public int scale;
    
    /**
     * The name of this list entry.
     */
    public String name;
    
    /**
     * Flag if this list entry is enabled.
     */
    public boolean enabled;

    /**
     * Creates a new list entry for a given value.
     */
    public ScaleItem(final int scale, final String name) {
        this.scale = scale;
        this.name = name;
        // Entries start enabled.
        this.enabled = true;
    }

    /**
     * @see Object#toString()
     */
    public final String toString() {
        // The name is what combo boxes and lists display for this entry.
        return name;
    }
}
