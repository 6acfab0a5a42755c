package esign;

/**
 * Interface for delegate invocation.
 */
public interface Callback
{
    /**
     * Called with the item and the event that triggered the invocation.
     */
    void invoke(CallbackItem item, CallbackEvent evt);
}
