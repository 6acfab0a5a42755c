package esign;

/**
 * Ergebnis des Legens eines Stuecks: state 0 ganz gelegt, 1 nicht gelegt (ausserhalb der
 * Flaeche), 2 geschnitten gelegt; ref ist das gelegte Stueck.
 */
public final class BarHit
{
    public final int state;
    public final ItemRef ref;

    public BarHit(int state, ItemRef ref)
    {
        this.state = state;
        this.ref = ref;
    }
}
