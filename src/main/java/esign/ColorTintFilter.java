/*
 * Recolours each pixel according to mode: 1 paints the fixed red, green and blue fully opaque, 0
 * shifts each channel by a percentage of itself, 2 shifts by fixed amounts, 3 turns it grey, and
 * any other mode leaves the colour as is; invert makes shifts add instead of subtract, and every
 * result is clamped to 0–255 per channel.
 */
package esign;

public abstract class ColorTintFilter extends java.awt.image.RGBImageFilter
{
    public int red=0;
    public int green=0;
    public int blue=0;

    public int lastRgb = -1;

    public boolean invert;
    public int mode;
    
    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        // A pixel whose colour bits equal lastRgb passes through unchanged, alpha included; the
        // initial -1 can never equal a masked 24-bit value.
        if ((rgb & 0x00FFFFFF) == lastRgb) {
            return rgb;
        }
        int a = (rgb >> 24) & 0xFF;
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >>  8) & 0xFF;
        int b = (rgb >>  0) & 0xFF;

        int tr=0, tg=0, tb=0;
        
        if (mode == 1)
        {
            r = red;
            g = green;
            b = blue;
            a = 0xFF;
        }
        else if (mode == 0)
        {
            // Percentage shift, e.g. r=200 and red=25 gives tr=50, so r becomes 150, or 250 when
            // inverted.
            tr = (int)(r * (red / 100.0));
            tg = (int)(g * (green / 100.0));
            tb = (int)(b * (blue / 100.0));
        }
        else if (mode == 2)
        {
            tr = red;
            tg = green;
            tb = blue;
        }
        else if (mode == 3)
        {
            int grey = (r + g + b) / 3;
            r = grey;
            g = grey;
            b = grey;
        }
        
        if ((mode == 0) || (mode == 2))
        {
            r += (this.invert ?   tr : 0-tr);
            g += (this.invert ?   tg : 0-tg);
            b += (this.invert ?   tb : 0-tb);
        }
        
        if (r < 0) r = 0; if (r > 0xFF) r = 0xFF;
        if (g < 0) g = 0; if (g > 0xFF) g = 0xFF;
        if (b < 0) b = 0; if (b > 0xFF) b = 0xFF;

        rgb = (a << 24) | (r << 16) | (g << 8) | (b << 0);
        return rgb;
    }
}
