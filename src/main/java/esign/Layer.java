package esign;

import java.awt.Rectangle;

/**
 * A handle on the handle layer: a small square at a point of its owner's
 * figure (by direction bits: 1 top, 4 bottom, 8 left, 16 right; 0 the whole
 * figure, as the move handle). Dragging it makes a request of its type.
 */
public class Layer extends ContainerElement {

    /** Half the side of a handle square. */
    public static final int HALF_SIZE = 3;

    public final GraphicalEditPart owner;
    public final String requestType;
    public final int direction;

    public Layer(GraphicalEditPart owner, String requestType, int direction) {
        this.owner = owner;
        this.requestType = requestType;
        this.direction = direction;
        backgroundColor = DrawColors.handle;
        opaque = true;
    }

    /** The owner figure's bounds in absolute coordinates. */
    public Rectangle2 getOwnerBounds() {
        Element figure = owner.getFigure();
        Rectangle2 r = figure.getBounds().getCopy();
        figure.translateToAbsolute(r);
        return r;
    }

    /** The absolute point the handle stands for. */
    public Point2 getReferencePoint() {
        Rectangle2 r = getOwnerBounds();
        int x = (direction & 8) != 0 ? r.x : (direction & 16) != 0 ? r.x + r.width - 1 : r.x + r.width / 2;
        int y = (direction & 1) != 0 ? r.y : (direction & 4) != 0 ? r.y + r.height - 1 : r.y + r.height / 2;
        return new Point2(x, y);
    }

    @Override
    public Rectangle2 getBounds() {
        if (direction == 0)
            return getOwnerBounds();
        Point2 p = getReferencePoint();
        return new Rectangle2(p.x - HALF_SIZE, p.y - HALF_SIZE, HALF_SIZE * 2 + 1, HALF_SIZE * 2 + 1);
    }

    /** The move handle draws a frame, the others a filled square. */
    @Override
    public void paintFigure(RenderContext context) {
        Rectangle2 b = getBounds();
        Rectangle shape = new Rectangle(b.x, b.y, b.width - 1, b.height - 1);
        if (direction != 0) {
            context.setBackgroundColor(backgroundColor);
            context.fill(shape);
        }
        context.setForegroundColor(foregroundColor);
        context.setLineWidth(1);
        context.draw(shape);
    }

    /**
     * Returns the handle's point, keyed by the request type dragging it makes.
     */
    public Item getItem() {
        Point2 p = getReferencePoint();
        Item item = new Item(requestType, Integer.valueOf(direction));
        item.x = p.x;
        item.y = p.y;
        return item;
    }
}
