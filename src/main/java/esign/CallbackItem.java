package esign;

/** the object a {@link Callback} is invoked for */
public interface CallbackItem
{
}
