package esign;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Renders floor groups over a background photo: holds the image source that
 * draws the floor (the Java2D stand-in FloorRenderer, see README, "Stand-ins")
 * and puts its result onto the photo.
 */
public class RenderTask {
    /**
     * Kept at the size of the background image; setBackgroundImage replaces it when that size
     * changes.
     */
    public FloorRenderer imageSource;
    public ProgressMonitor progressMonitor;
    public BufferedImage backgroundImage;

    /**
     * Creates the image source in the size of the background image.
     */
    public FloorRenderer createImageSource() {
        // Needs backgroundImage to be set.
        return new FloorRenderer(backgroundImage.getWidth(), backgroundImage.getHeight());
    }

    /**
     * Sets the photo; a new image source is made where the size changes.
     */
    public final void setBackgroundImage(BufferedImage image) {
        this.backgroundImage = image;
        // A null image keeps the current source. An image of the same size reuses it.
        if (image != null && (imageSource == null || imageSource.getWidth() != image.getWidth()
            || imageSource.getHeight() != image.getHeight())) {
            // The old source is released before it is replaced.
            if (imageSource != null)
                imageSource.dispose();
            imageSource = createImageSource();
        }
    }

    /**
     * Draws the rendered floor over the background into the target.
     */
    public final void blend(BufferedImage background, BufferedImage source, BufferedImage target) {
        Graphics2D g = target.createGraphics();
        // The background is stretched to the target. The floor is drawn at its own size over it.
        g.drawImage(background, 0, 0, target.getWidth(), target.getHeight(), null);
        g.drawImage(source, 0, 0, null);
        g.dispose();
    }

    public final void copyImage(BufferedImage source, BufferedImage target) {
        Graphics2D g = target.createGraphics();
        g.drawImage(source, 0, 0, null);
        g.dispose();
    }

    public final void dispose() {
        if (imageSource != null)
            imageSource.dispose();
        // Cleared, so a second dispose does nothing and the next setBackgroundImage makes a new
        // source.
        imageSource = null;
    }
}
