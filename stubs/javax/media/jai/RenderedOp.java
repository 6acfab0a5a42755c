/*
 * Small working replacement for Java Advanced Imaging (javax.media.jai), which no registry
 * serves with a jar: the result of a JAI operation.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class RenderedOp extends PlanarImage {
    RenderedOp(final BufferedImage image) {
        super(image);
    }
}
