/*
 * Makes a pressed look for a button by filtering each pixel of an image so that every colour
 * channel drops to three quarters, while the alpha stays as it is.
 */
package esign;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/** image helpers for buttons */
public final class ImageUtil
{
    /** a darker copy of the image, for a pressed button */
    public static Image createPressedImage(Image image)
    {
        RGBImageFilter darker = new RGBImageFilter() {
            {
                // Lets the filter change only the colour table of indexed images instead of every
                // pixel.
                canFilterIndexColorModel = true;
            }

            public int filterRGB(int x, int y, int rgb)
            {
                int r = ((rgb >> 16) & 0xff) * 3 / 4;
                int g = ((rgb >> 8) & 0xff) * 3 / 4;
                int b = (rgb & 0xff) * 3 / 4;
                // Worked example: 0xFF8040C8 becomes 0xFF603096.
                return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        };
        return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), darker));
    }
}
