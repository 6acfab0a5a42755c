package esign;

import java.util.EventObject;

/**
 * Ereignis beim Zeichnen eines Elements; die Quelle ist das zeichnende Objekt.
 */
public class DrawEvent extends EventObject
{
    public DrawEvent(Object source)
    {
        super(source);
    }
}
