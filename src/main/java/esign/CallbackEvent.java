package esign;

import java.util.EventObject;

/** what happened when a {@link Callback} is invoked */
public class CallbackEvent extends EventObject
{
    public CallbackEvent(Object source)
    {
        super(source);
    }
}
