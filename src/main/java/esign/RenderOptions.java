package esign;

import java.awt.Color;

/**
 * How the image source draws the laid pieces.
 */
public final class RenderOptions {
    /** Draw the joints between the pieces. */
    public boolean outlines = true;
    /** Colour of the joints. */
    public Color outlineColor = new Color(60, 40, 20, 160);
    /** Smooth edges. */
    public boolean antialiasing = true;
    /** Opacity of the floor over the photo (0..1). */
    public float opacity = 1f;
}
