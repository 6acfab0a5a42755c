/*
 * Swing panel that draws a buffered image at its top-left corner and takes the image's size as its
 * preferred size when an image is set.
 */
package esign;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

public class ImagePanel extends BasicPanel
{

	// Attribute
	public BufferedImage image;

	// ************************************************************************
	// OEFFENTLICHE METHODEN
	// ************************************************************************

    // Liefert die Standardgröße der Komponente.
	@Override
	public Dimension getPreferredSize()
	{
		// Without an image, the preferred size comes from the superclass.
		if (image != null)
		{
            return new Dimension (image.getWidth(), image.getHeight());
		}
		return super.getPreferredSize();
	}

	// Zeichnet die Komponente.
	@Override
	public void paintComponent(Graphics g)
	{
		if(isOpaque())
		{
			// When opaque, only the strips to the right of and below the image are filled with the
			// background, because the image covers the rest; without an image the whole panel is
			// filled.
			g.setColor(getBackground());
			if(image == null)
				g.fillRect(0, 0, getWidth(), getHeight());
			else
			{
				int imageWidth = image.getWidth();
				int rightWidth = getWidth() - imageWidth;
				if(rightWidth > 0)
					g.fillRect(imageWidth, 0, rightWidth, getHeight());
				int imageHeight = image.getHeight();
				int bottomHeight = getHeight() - imageHeight;
				if(bottomHeight > 0)
					g.fillRect(0, imageHeight, getWidth(), bottomHeight);
			}
		}
		if(image != null)
		{
			Rectangle visible;
			Rectangle rect = g.getClipBounds();
			// Intersecting the image rectangle with the clip limits drawing to the area being
			// repainted; e.g. clip (50,0,200,100) on a 100x80 image gives (50,0,50,80).
			visible = SwingUtilities.computeIntersection(0, 0, image.getWidth(), image.getHeight(), rect);
			// Leerer sichtbarer Bildausschnitt: nichts weiter zeichnen
			if(visible.x == 0 && visible.y == 0 && (visible.width == 0 || visible.height == 0))
				return;
			// Source and destination offsets are equal because the image is drawn unscaled at 0,0.
			int xOffset = visible.x - 0;
			int yOffset = visible.y - 0;
			g.drawImage(image, visible.x, visible.y, visible.x + visible.width, visible.y + visible.height, xOffset, yOffset, xOffset + visible.width, yOffset + visible.height, null);
		}
		super.paintComponent(g);
	}
}
