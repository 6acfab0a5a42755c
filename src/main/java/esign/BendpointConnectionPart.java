/*
 * Supplies a connection part that adds a bendpoint policy to the inherited edit policies. Its
 * figure, after normal painting, redraws the first path segment as a white line of width 2. The
 * figure is opaque, unfilled and positioned by an endpoint locator.
 */
package esign;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

public final class BendpointConnectionPart extends ConnectionPart
{

    // ************************************************************************
    // OEFFENTLICHE METHODEN
    // ************************************************************************

    // Installiert die Edit-Policies
    @Override
    public final void createEditPolicies()
    {
        // The inherited policies are installed first, and the bendpoint policy is then added under
        // its own key next to them.
        super.createEditPolicies();
        installPolicy("BendpointEditPolicy", new BendpointPolicy());
    }

    // Erzeugt die Verbindungsfigur; das erste Segment wird zusaetzlich weiss gezeichnet.
    @Override
    public final Element createConnectionFigure()
    {
        ConnectionFigure connectionEndpointFigure = new ConnectionFigure() {

            @Override
            public final void paintFigure(RenderContext graphics)
            {
                super.paintFigure(graphics);
                // Only the first two path segments are read, the MOVETO start and the following
                // LINETO end; any further segments stay as the superclass painted them.
                PathIterator path = shape.getPathIterator(null);
                if(path.isDone())
                    return;
                Line2D.Double line2d = new Line2D.Double();
                double coords[] = new double[6];
                // If the first segment is not a MOVETO, or the second is not a LINETO, that end
                // keeps the Line2D default of 0,0.
                int type = path.currentSegment(coords);
                if(type == PathIterator.SEG_MOVETO)
                {
                    line2d.x1 = coords[0];
                    line2d.y1 = coords[1];
                }
                path.next();
                // A path with a single segment gets no white overlay.
                if(path.isDone())
                    return;
                type = path.currentSegment(coords);
                if(type == PathIterator.SEG_LINETO)
                {
                    line2d.x2 = coords[0];
                    line2d.y2 = coords[1];
                }
                graphics.setForegroundColor(Color.WHITE);
                graphics.setLineWidth(2);
                graphics.draw(line2d);
            }

        };
        connectionEndpointFigure.setOpaque(true);
        connectionEndpointFigure.setFilled(false);
        connectionEndpointFigure.setLocator(new EndpointLocator());
        return connectionEndpointFigure;
    }
}
