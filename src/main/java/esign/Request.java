package esign;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to an edit part or policy, named by its type ("move",
 * "resize children", "create bendpoint", ...). Extra data travels in a map.
 */
public class Request {

    public String type;
    public Map extendedData = new HashMap();

    public Request(String type) {
        this.type = type;
    }
}
