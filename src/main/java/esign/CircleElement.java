/*
 * Models a circle element whose centre and radius live in an EllipticalArc that also serves as its
 * shape. parseAttributes reads cx, cy and r as doubles and stores each through a private setter.
 * Each setter then calls setAttribute, so cached shape and bounds are invalidated before the
 * superclass records the change. draw passes the stored centre and radius to the canvas.
 */
package esign;

import com.belretra.xml.Document;

import java.util.Hashtable;

public final class CircleElement extends GraphicElement {

    public EllipticalArc geometry = new EllipticalArc();

    public CircleElement() {

        // shape must be this same geometry object, so values written by the setters are what the
        // shape reflects.
        shape = geometry;
    }

    public CircleElement(String tag, Document owner) {

        super(tag, owner);
        shape = geometry;
    }

    @Override
    public final String getLocalName() {
        return "circle";
    }

    @Override
    public final void draw(Canvas canvas, boolean shadowOnly) {
        // geometry.width holds the radius, written by setRadius.
        canvas.drawCircle(geometry.x, geometry.y, geometry.width);
    }

    @Override
    public final void setAttribute(AttributeSet source, String name) {

        if (name.equals("cx") || name.equals("cy") || name.equals("r")) {
            invalidateShape();
            invalidateBounds();
        }
        super.setAttribute(source, name);
    }

    private void setCx(double cx) {
        geometry.x = cx;
        setAttribute(this, "cx");
    }

    private void setCy(double cy) {
        geometry.y = cy;
        setAttribute(this, "cy");
    }

    private void setRadius(double cr) {
        geometry.width = cr;
        // Width and height both take r, so the arc stays circular.
        geometry.height = cr;
        setAttribute(this, "r");
    }

    @Override
    public final boolean parseAttributes(Hashtable attr) {

        String cx = (String)attr.get("cx");
        if (cx != null) {
            // Double.valueOf throws NumberFormatException on malformed text, which stops the
            // remaining attributes from being read.
            setCx(Double.valueOf(cx).doubleValue());
        }

        String cy = (String)attr.get("cy");
        if (cy != null) {
            setCy(Double.valueOf(cy).doubleValue());
        }

        String r = (String)attr.get("r");
        if (r != null) {
            setRadius(Double.valueOf(r).doubleValue());
        }

        return super.parseAttributes(attr);
    }
}
