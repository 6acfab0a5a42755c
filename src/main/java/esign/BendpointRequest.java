package esign;

/**
 * A request to create, move or remove the bendpoint at an index; the location
 * is absolute.
 */
public class BendpointRequest extends Request {

    /**
     * Which bendpoint in the connection's list the request concerns.
     */
    public int index;
    public Point2 location;

    public BendpointRequest(String type, int index, Point2 location) {
        super(type);
        this.index = index;
        this.location = location;
    }
}
