package esign;

import java.awt.geom.Path2D;

/**
 * A shape without any segment: it covers nothing and has empty bounds.
 */
public class EmptyShape extends Path2D.Double {
}
