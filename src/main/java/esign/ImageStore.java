package esign;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Images of the media/ folder by name, read once.
 */
public final class ImageStore {
    /** Images read so far; null for names without image. */
    private static final HashMap images = new HashMap();

    private ImageStore() {
    }

    /**
     * @param name file name in media/
     * @return the image, null if there is none
     */
    public static synchronized Image getImage(final String name) {
        if (!images.containsKey(name)) {
            Image image = null;
            File file = new File("media", name);
            try {
                if (file.isFile()) {
                    image = ImageIO.read(file);
                }
            } catch (IOException e) {
                image = null;
            }
            images.put(name, image);
        }
        return (Image) images.get(name);
    }
}
