package esign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The interiors of the gallery, kept in one properties file (by default
 * gallery/gallery.properties): the list of names and for each interior its photo
 * (relative to the file's folder), the four floor corners in the photo (pixels,
 * front left, front right, back right, back left) and the real size of that floor
 * rectangle in metres.
 * <pre>
 * interiors=livingroom
 * livingroom.image=livingroom.jpg
 * livingroom.floor=40 230 280 230 250 150 70 150
 * livingroom.size=4 3
 * </pre>
 */
public final class InteriorFile {
    public static final File DEFAULT_FILE = new File("gallery", "gallery.properties");

    /** One interior: a photo and its floor. */
    public static final class Interior {
        public String name;
        /** The photo, relative to the folder of the interior file. */
        public String image;
        /** Floor corners in the photo, four (x, y) pairs. */
        public double[][] corners = new double[4][2];
        public double width = 4;
        public double depth = 3;
        public File folder;

        public Interior(String name, File folder) {
            this.name = name;
            this.folder = folder;
        }

        public final File getImageFile() {
            if (image != null && new File(image).isAbsolute())
                return new File(image);
            return new File(folder, image != null ? image : name + ".jpg");
        }

        public final String toString() {
            return name;
        }
    }

    public File file;
    public final List interiors = new ArrayList();
    /** The interior shown. */
    public Interior scene;

    public InteriorFile() {
        this(DEFAULT_FILE);
    }

    public InteriorFile(File file) {
        this.file = file;
    }

    public final void load() throws IOException {
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            data.load(in);
        }
        interiors.clear();
        String[] names = data.getProperty("interiors", "").trim().split("[\\s,]+");
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() == 0)
                continue;
            Interior interior = new Interior(names[i], file.getAbsoluteFile().getParentFile());
            interior.image = data.getProperty(names[i] + ".image");
            double[] floor = parse(data.getProperty(names[i] + ".floor", ""), 8);
            for (int c = 0; c < 4; c++) {
                interior.corners[c][0] = floor[2 * c];
                interior.corners[c][1] = floor[2 * c + 1];
            }
            double[] size = parse(data.getProperty(names[i] + ".size", "4 3"), 2);
            interior.width = size[0];
            interior.depth = size[1];
            interiors.add(interior);
        }
        scene = findInterior(scene != null ? scene.name : null);
        if (scene == null && !interiors.isEmpty())
            scene = (Interior) interiors.get(0);
    }

    /** The numbers of a text, separated by blanks; there must be <code>count</code> of them. */
    public static double[] parse(String text, int count) throws IOException {
        String[] parts = text.trim().split("\\s+");
        if (parts.length != count)
            throw new IOException("expected " + count + " numbers: '" + text + "'");
        double[] values = new double[count];
        for (int i = 0; i < count; i++)
            values[i] = Double.parseDouble(parts[i]);
        return values;
    }

    public final void save() throws IOException {
        Properties data = new Properties();
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < interiors.size(); i++) {
            Interior interior = (Interior) interiors.get(i);
            names.append(i > 0 ? " " : "").append(interior.name);
            if (interior.image != null)
                data.setProperty(interior.name + ".image", interior.image);
            data.setProperty(interior.name + ".floor", formatCorners(interior.corners));
            data.setProperty(interior.name + ".size", interior.width + " " + interior.depth);
        }
        data.setProperty("interiors", names.toString());
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            data.store(out, "Parkett Studio gallery");
        }
    }

    /** The floor corners as the file holds them: "x0 y0 x1 y1 x2 y2 x3 y3". */
    public static String formatCorners(double[][] corners) {
        StringBuffer floor = new StringBuffer();
        for (int c = 0; c < 4; c++)
            floor.append(c > 0 ? " " : "").append(corners[c][0]).append(' ').append(corners[c][1]);
        return floor.toString();
    }

    public final Interior findInterior(String name) {
        for (int i = 0; i < interiors.size(); i++)
            if (((Interior) interiors.get(i)).name.equals(name))
                return (Interior) interiors.get(i);
        return null;
    }

    /** The interior shown. */
    public final Interior getScene() {
        return scene;
    }
}
