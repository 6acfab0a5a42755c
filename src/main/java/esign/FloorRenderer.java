package esign;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the photo renderer (see README, "Stand-ins"): draws the laid
 * pieces of the floor with Java2D, each in the mean colour of its texture (or the
 * group colour), with their joints, projected into the photo through the plane
 * projection that the interior's floor corners give. No shading, no reflections.
 */
public final class FloorRenderer {
    private final int width;
    private final int height;

    /** Projection floor (x, y, z, 1) -> image (u*w, v*w, y, w), row-major 4x4. */
    public float[] transform = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
    public double fieldOfView = 60;
    /** Part of a larger image that this source renders, null for the whole image. */
    public Rectangle cutOut;
    /** The floor outline in image pixels: nothing is drawn outside. */
    public Path2D floorOutline;
    /** Render into a plain ARGB image instead of one compatible with the screen. */
    public boolean offscreen = GraphicsEnvironment.isHeadless();
    /** Keep the previous result intact while the next one is drawn. */
    public boolean doubleBuffered = true;
    public ProgressMonitor progressMonitor;

    private RenderOptions options = new RenderOptions();
    private final BufferedImage[] buffers = new BufferedImage[2];
    private int current = 0;
    private Map textureColors = createCache(32);

    public FloorRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setOptions(RenderOptions options) {
        this.options = options;
    }

    /** Number of texture colours kept in memory. */
    public final void setCacheSize(int size) {
        // Replaces the cache, so colours already computed are lost.
        textureColors = createCache(size);
    }

    private static Map createCache(final int size) {
        // Access order: get moves an entry to the end, so removeEldestEntry drops the least
        // recently used colour once there are more than size entries.
        return new LinkedHashMap(16, 0.75f, true) {
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > size;
            }
        };
    }

    /**
     * Sets the projection from the four floor corners in the image (pixels, y down)
     * that belong to the floor rectangle (0,0), (width,0), (width,depth), (0,depth).
     */
    public final void setFloor(double[][] corners, double floorWidth, double floorDepth) {
        // The corners must come in this order, matched index by index with the image corners.
        double[][] world = { { 0, 0 }, { floorWidth, 0 }, { floorWidth, floorDepth }, { 0, floorDepth } };
        // Eight equations, two per corner, for the eight unknowns h0..h7 of the homography, with
        // h8 fixed at 1. From u = (h0 x + h1 z + h2) / (h6 x + h7 z + 1): h0 x + h1 z + h2 - u h6
        // x - u h7 z = u. Column 8 holds the right-hand side.
        double[][] a = new double[8][9];
        for (int i = 0; i < 4; i++) {
            double x = world[i][0], z = world[i][1], u = corners[i][0], v = corners[i][1];
            a[2 * i] = new double[] { x, z, 1, 0, 0, 0, -u * x, -u * z, u };
            a[2 * i + 1] = new double[] { 0, 0, 0, x, z, 1, -v * x, -v * z, v };
        }
        double[] h = solve(a);
        // Places h so that project reads rows 0, 1 and 3: u = (h0 x + h1 z + h2) / (h6 x + h7 z +
        // 1), v likewise with h3..h5. Row 2 passes y through unchanged.
        transform = new float[] { (float) h[0], 0, (float) h[1], (float) h[2], (float) h[3], 0, (float) h[4],
            (float) h[5], 0, 1, 0, 0, (float) h[6], 0, (float) h[7], 1 };
        // The outline follows the corners in the given order. It is the clip in render and the
        // floor test in pick.
        Path2D outline = new Path2D.Double();
        outline.moveTo(corners[0][0], corners[0][1]);
        for (int i = 1; i < corners.length; i++)
            outline.lineTo(corners[i][0], corners[i][1]);
        outline.closePath();
        floorOutline = outline;
    }

    /** Gauss-Jordan elimination of an n x (n+1) system. */
    private static double[] solve(double[][] a) {
        int n = a.length;
        for (int c = 0; c < n; c++) {
            // Partial pivoting: the row with the largest entry in this column becomes the pivot
            // row.
            int pivot = c;
            for (int r = c + 1; r < n; r++)
                if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
                    pivot = r;
            double[] t = a[c];
            a[c] = a[pivot];
            a[pivot] = t;
            // A zero pivot after pivoting means the whole column is zero from here down, so the
            // system is singular and has no unique projection.
            if (a[c][c] == 0)
                throw new IllegalArgumentException("floor corners do not span a plane");
            // Eliminates both above and below the pivot (Gauss-Jordan), so the matrix ends up
            // diagonal and each unknown takes one division.
            for (int r = 0; r < n; r++) {
                if (r == c)
                    continue;
                double f = a[r][c] / a[c][c];
                // Columns left of c are already zero in the pivot row, so starting at c is enough.
                for (int k = c; k <= n; k++)
                    a[r][k] -= f * a[c][k];
            }
        }
        double[] x = new double[n];
        for (int i = 0; i < n; i++)
            x[i] = a[i][n] / a[i][i];
        return x;
    }

    /** Projects a floor point (x, z) into image pixels (y down). */
    public final double[] project(double x, double z) {
        float[] m = transform;
        // w is the homogeneous divisor. Where w is 0 the result is infinite or NaN.
        double w = m[12] * x + m[14] * z + m[15];
        return new double[] { (m[0] * x + m[2] * z + m[3]) / w, (m[4] * x + m[6] * z + m[7]) / w };
    }

    /**
     * Finds the floor point under an image pixel.
     * @param y row counted from the bottom of the image
     * @param placement transform applied to the floor point found
     * @return the point (y = 0 on the floor) or null where the pixel shows no floor
     */
    public final Vec3f pick(int x, int y, Transform3D placement) {
        // Rows count from the bottom here, while the outline and the projection use y down. On a
        // 480-pixel image, row 0 becomes v = 480.
        double u = x, v = height - y;
        if (!floorOutline.contains(u, v))
            return null;
        float[] m = transform;
        // invert the plane projection: solve for x and z
        double a = m[0] - u * m[12], b = m[2] - u * m[14], c = u * m[15] - m[3];
        double d = m[4] - v * m[12], e = m[6] - v * m[14], f = v * m[15] - m[7];
        double det = a * e - b * d;
        // A zero determinant gives no single floor point for this pixel.
        if (det == 0)
            return null;
        Vec3f point = new Vec3f((float) ((c * e - b * f) / det), 0f, (float) ((a * f - c * d) / det));
        return placement.transformPoint(point);
    }

    /**
     * Draws the groups; the result is transparent where there is no floor.
     * @return the image, partly drawn if the progress monitor was canceled
     */
    public final BufferedImage render(RenderGroup[] groups) {
        // Alternates between the two buffers, so the image returned last stays intact while the
        // next is drawn. Without double buffering the same buffer is reused.
        if (doubleBuffered)
            current = 1 - current;
        BufferedImage image = buffers[current];
        // Each buffer is made once, at the renderer's size, on first use. dispose drops the
        // buffers, so they are made again.
        if (image == null) {
            image = offscreen ? new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);
            buffers[current] = image;
        }
        Graphics2D g = image.createGraphics();
        // Clear resets the reused buffer to full transparency. SRC_OVER would leave the old pixels
        // showing through.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, width, height);
        // options.opacity must lie between 0 and 1, or getInstance throws
        // IllegalArgumentException.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, options.opacity));
        if (options.antialiasing)
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Pieces that reach past the floor outline are cut off there.
        g.clip(floorOutline);
        g.setStroke(new BasicStroke(1f));

        // The progress range is the number of polygons in all groups; each polygon advances it by
        // one.
        int total = 0;
        for (int i = 0; i < groups.length; i++)
            total += groups[i].polygons.length;
        progressMonitor.start("", total);

        for (int i = 0; i < groups.length; i++) {
            RenderGroup group = groups[i];
            for (int p = 0; p < group.polygons.length; p++) {
                // Breaks only the inner loop, but every later group breaks at its first piece, so
                // nothing more is drawn after a cancel.
                if (progressMonitor.isCanceled())
                    break;
                progressMonitor.advance(1);
                float[] data = group.polygons[p];
                Path2D path = new Path2D.Double();
                // A vertex takes five floats. Only x (offset 0) and z (offset 2) are projected.
                for (int o = 0; o < data.length; o += 5) {
                    double[] pt = project(data[o], data[o + 2]);
                    if (o == 0)
                        path.moveTo(pt[0], pt[1]);
                    else
                        path.lineTo(pt[0], pt[1]);
                }
                path.closePath();
                // barTextureIndex[p] picks the texture of piece p. Groups without texture names
                // use the group colour.
                Color base = group.textureNames.length > 0
                    ? textureColor(group.textureNames[group.barTextureIndex[p]], group.color) : group.color;
                if (base == null)
                    base = Color.LIGHT_GRAY;
                // pieces differ a little in shade, as real boards do
                float shade = 0.94f + ((p * 7919) % 13) / 100f;
                // Math.min caps each channel at 255, since a shade above 1 can push it past the
                // range the Color constructor accepts.
                g.setColor(new Color(Math.min(255, (int) (base.getRed() * shade)),
                    Math.min(255, (int) (base.getGreen() * shade)), Math.min(255, (int) (base.getBlue() * shade))));
                g.fill(path);
                if (options.outlines) {
                    g.setColor(options.outlineColor);
                    g.draw(path);
                }
            }
        }
        g.dispose();
        progressMonitor.done();
        return image;
    }

    /** The mean colour of a texture file, or the fallback where it cannot be read. */
    private Color textureColor(String textureName, Color fallback) {
        // containsKey is checked first, so a cached null fallback is also reused. The get also
        // refreshes the entry's place in the access order.
        if (textureColors.containsKey(textureName))
            return (Color) textureColors.get(textureName);
        Color color = fallback;
        try {
            BufferedImage texture = ImageIO.read(new File(textureName));
            if (texture != null) {
                long r = 0, g = 0, b = 0;
                int n = 0;
                // Samples every second pixel in both directions: a 100 x 60 texture averages 50 x
                // 30 = 1500 pixels. A BufferedImage is at least 1 x 1, so n is at least 1.
                for (int y = 0; y < texture.getHeight(); y += 2)
                    for (int x = 0; x < texture.getWidth(); x += 2, n++) {
                        int rgb = texture.getRGB(x, y);
                        // getRGB returns default ARGB; alpha is ignored.
                        r += (rgb >> 16) & 0xFF;
                        g += (rgb >> 8) & 0xFF;
                        b += rgb & 0xFF;
                    }
                color = new Color((int) (r / n), (int) (g / n), (int) (b / n));
            }
        } catch (Exception e) {
            GalleryDocument.log.fine("no texture " + textureName + ": " + e);
        }
        // Failures are stored too, so an unreadable file is not read again until it leaves the
        // cache.
        textureColors.put(textureName, color);
        return color;
    }

    /** Releases the image buffers. */
    public final void dispose() {
        buffers[0] = null;
        buffers[1] = null;
        textureColors.clear();
    }
}
