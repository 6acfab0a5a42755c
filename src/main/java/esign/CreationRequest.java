package esign;

/**
 * A request to create a child: where (and how large, if a frame was drawn),
 * and the new object once it exists.
 */
public class CreationRequest extends Request {

    public Point2 location;
    public Dimension2 size;
    public Object newObject;

    public CreationRequest(String type) {
        super(type);
    }
}
