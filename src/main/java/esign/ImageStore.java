package esign;

import com.belretra.util.ImageUtilities;

import java.awt.Image;

/**
 * Images of the media/ folder by name.
 */
public final class ImageStore {
    private ImageStore() {
    }

    /**
     * @param name file name in media/
     * @return the image, null if there is none
     */
    public static Image getImage(final String name) {
        return ImageUtilities.getImage("media/" + name);
    }
}
