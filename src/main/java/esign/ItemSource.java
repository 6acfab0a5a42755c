package esign;

/**
 * Quelle eines Musterwerts, die Elemente beim Zeichnen bearbeitet.
 */
public abstract class ItemSource
{
    /** der Wert dieser Quelle */
    public abstract PatternValue getItem();

    /** bearbeitet ein Element beim Zeichnen mit dem Wert stack */
    public abstract void process(Element element, DrawEvent event, PatternValue stack);
}
