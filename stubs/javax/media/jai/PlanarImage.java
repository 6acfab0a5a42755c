/*
 * Small working replacement for Java Advanced Imaging (javax.media.jai), which no registry
 * serves with a jar: an image held in memory.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class PlanarImage {
    private BufferedImage image;

    PlanarImage(final BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getAsBufferedImage() {
        return image;
    }

    /** Lets go of the image data. */
    public void dispose() {
        image = null;
    }
}
