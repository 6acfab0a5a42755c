package esign;

/**
 * The class of the objects a palette entry creates.
 */
public class IoClass {

    public final Class type;

    public IoClass(Class type) {
        this.type = type;
    }

    public Object create() {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
