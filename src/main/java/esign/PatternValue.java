package esign;

/**
 * Ein Wert eines Musters, z.B. die Angebotsnummer, zu der ein Element gehoert.
 */
public final class PatternValue
{
    public final int value;

    public PatternValue(int value)
    {
        this.value = value;
    }
}
