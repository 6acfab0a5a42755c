package esign;

import com.belretra.util.Utilities;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * An object of an interior scene: a floor area with the objects that lie on it.
 */
public class SceneObject {
    private static final Map<String, Image> images = new HashMap<String, Image>();

    /** the floor area of the object */
    public PolygonArea area;

    /** the scene objects on this one */
    public List<SceneObject> children = new ArrayList<SceneObject>();

    /**
     * Loads an icon image once; null if there is no such resource.
     */
    protected static synchronized Image createImage(final String path) {
        if (!images.containsKey(path)) {
            final URL url = Utilities.getResource(path);
            images.put(path, url == null ? null : new ImageIcon(url).getImage());
        }
        return images.get(path);
    }
}
