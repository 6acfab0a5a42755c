/*
 * A graphic element whose shape is a GeneralPath. Hit testing and rendering go to the base class's
 * shape helpers. draw fills and then strokes the shape with the canvas colours and line width.
 * setPath swaps the path and signals a "d" attribute change, so bounds are recomputed and
 * listeners notified.
 */
package esign;

import com.belretra.xml.Document;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Hashtable;

public final class SvgPath extends GraphicElement
{
    public GeneralPath path = new GeneralPath();
    
    public SvgPath()
    {
        // shape must point at path so the base class's shape helpers work on this path.
        shape = path;
    }
    
    public SvgPath(String prefix, Document doc)
    {
        super(prefix, doc);
        shape = path;
    }
    
    public final String getLocalName() 
    {
        return "path";
    }

    public final AttributeSet hitTest(double x, double y)
    {
        return hitTestShape(x, y);
    }

    public final void render(Canvas cvs, boolean shadowOnly)
    {
        renderShape(cvs, shadowOnly);
    }

    public final void draw(Canvas cvs, boolean shadowOnly)
    {
        Graphics2D g = cvs.getGraphics();
        Paint old = g.getPaint();
        Stroke oldStroke = g.getStroke();
        
        // The fill comes first so that the outline is drawn on top. A null colour skips that pass.
        Color c = cvs.getFillColor();
        if (c != null)
        {
            g.setPaint(c);
            g.fill(shape);
        }
        c = cvs.getLineColor();
        if (c != null)
        {
            g.setPaint(c);
            g.setStroke(new BasicStroke((float)cvs.getLineWidth()));
            g.draw(shape);
        }

        // Restores paint and stroke, so later drawing on the shared Graphics2D is not affected.
        g.setPaint(old);
        g.setStroke(oldStroke);
    }

    public final void attributeChanged(AttributeSet a, String attributeName)
    {
        if (attributeName.equals("d"))
        {
            // Cached bounds are dropped before listeners are told, so they see the new extent.
            invalidateBounds();
            fireChanged();
        }
        super.attributeChanged(a, attributeName);
    }

    public final void setPath(GeneralPath path)
    {
        this.path = path;
        // Both fields are updated together so that they keep referring to the same path.
        shape = path;
        attributeChanged(this, "d");
    }

    public final boolean parseAttributes(Hashtable attributes)
    {
        String attr = (String)attributes.get("d");
        if (attr != null)
        {
            throw new RuntimeException("d attribute not implemented");
        }
        return super.parseAttributes(attributes);
    }
}
