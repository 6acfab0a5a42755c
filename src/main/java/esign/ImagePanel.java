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
			g.setColor(getBackground());
			if(image == null)
				g.fillRect(0, 0, getWidth(), getHeight());
			else
			{
				int i = image.getWidth();
				int j = getWidth() - i;
				if(j > 0)
					g.fillRect(i, 0, j, getHeight());
				int k = image.getHeight();
				int l = getHeight() - k;
				if(l > 0)
					g.fillRect(0, k, getWidth(), l);
			}
		}
		if(image != null)
		{
			Rectangle rect2;
			Rectangle rect = g.getClipBounds();
			rect2 = SwingUtilities.computeIntersection(0, 0, image.getWidth(), image.getHeight(), rect);
			// Leerer sichtbarer Bildausschnitt: nichts weiter zeichnen
			if(rect2.x == 0 && rect2.y == 0 && (rect2.width == 0 || rect2.height == 0))
				return;
			int xOffset = rect2.x - 0;
			int yOffset = rect2.y - 0;
			g.drawImage(image, rect2.x, rect2.y, rect2.x + rect2.width, rect2.y + rect2.height, xOffset, yOffset, xOffset + rect2.width, yOffset + rect2.height, null);
		}
		super.paintComponent(g);
	}
}
