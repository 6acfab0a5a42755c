/*
 * Small working replacement for Java Advanced Imaging (javax.media.jai), which no registry
 * serves with a jar. It does the two operations Parkett Studio uses, on javax.imageio:
 * "fileload" (path) reads an image file, "filestore" (image, path, format) writes it.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class JAI {
    public static RenderedOp create(final String operation, final Object... parameters) {
        try {
            if ("fileload".equalsIgnoreCase(operation)) {
                final BufferedImage image = ImageIO.read(new File((String) parameters[0]));
                if (image == null)
                    throw new IllegalArgumentException("no image: " + parameters[0]);
                return new RenderedOp(image);
            }
            if ("filestore".equalsIgnoreCase(operation)) {
                BufferedImage image = ((PlanarImage) parameters[0]).getAsBufferedImage();
                final String format = (String) parameters[2];
                if (!ImageIO.write(image, format, new File((String) parameters[1])))
                    throw new IllegalArgumentException("no writer for " + format);
                return new RenderedOp(image);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalArgumentException("unknown operation " + operation);
    }
}
