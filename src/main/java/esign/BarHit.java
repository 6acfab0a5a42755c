package esign;

/**
 * Ergebnis des Legens eines Stuecks: state 0 ganz gelegt, 1 nicht gelegt (ausserhalb der
 * Flaeche), 2 geschnitten gelegt.
 */
public final class BarHit
{
    public final int state;

    public BarHit(int state)
    {
        this.state = state;
    }
}
