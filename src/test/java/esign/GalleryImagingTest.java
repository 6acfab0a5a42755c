package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belretra.parquet.pattern.ParquetItem;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalleryImagingTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void colorTintFilterModes() {
        ColorTintFilter filter = new ColorTintFilter() {
        };
        // Alpha 0x80, red 0x10, green 0x20, blue 0x30.
        int rgb = 0x80102030;
        filter.red = 50;
        filter.green = 100;
        filter.blue = 0;
        filter.mode = 0; // darken by percent
        // Red loses 50% (0x10 to 0x08), green loses 100% (to 0), blue loses 0%. Alpha is kept.
        assertEquals(0x80080030, filter.filterRGB(0, 0, rgb));
        filter.invert = true; // brighten by percent
        // Red gains 50% (0x18), green gains 100% (0x40), blue is unchanged.
        assertEquals(0x80184030, filter.filterRGB(0, 0, rgb));
        filter.invert = false;
        filter.mode = 2; // subtract fixed amounts, clamped
        filter.red = 0x20;
        // Red 0x10-0x20 and green 0x20-100 both clamp to 0; blue stays 0x30.
        assertEquals(0x80000030, filter.filterRGB(0, 0, rgb));
        filter.mode = 1; // fixed colour, opaque
        // The amounts themselves become the colour (0x20, 100 = 0x64, 0), and alpha is forced to
        // 0xFF.
        assertEquals(0xFF206400, filter.filterRGB(0, 0, rgb));
        filter.mode = 3; // grey
        // The mean of 0x10, 0x20 and 0x30 is 0x20; alpha is kept.
        assertEquals(0x80202020, filter.filterRGB(0, 0, rgb));
    }

    @Test
    public void slideshowShowsEachImageForTheDelaySetBeforeItOpens() throws Exception {
        File file = temp.newFile("slide.png");
        ImageIO.write(filled(Color.RED), "png", file);
        SlideshowWindow show = new SlideshowWindow(null);
        show.setImages(List.of(file));
        // Set after the images but before open, and it must still apply. 50 ms against a 1 s sleep
        // lets several slides pass.
        show.delay = 50;
        java.awt.EventQueue.invokeAndWait(show::open);
        // Blue is expected afterwards, so each slide reads the file again rather than reusing the
        // first image.
        ImageIO.write(filled(Color.BLUE), "png", file); // read again for the next slide
        Thread.sleep(1000);
        JComponent pane = (JComponent) show.getContentPane();
        BufferedImage shown = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
        java.awt.EventQueue.invokeAndWait(() -> {
            pane.paint(shown.getGraphics());
            // Painting and closing run in the same event task.
            show.close();
        });
        assertEquals(Color.BLUE.getRGB(), shown.getRGB(shown.getWidth() / 2, (shown.getHeight() - 40) / 2));
    }

    private static BufferedImage filled(Color color) {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 30);
        return image;
    }

    @Test
    public void treeWalkEnumerationGoesDepthFirst() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("r");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        a.add(new DefaultMutableTreeNode("a1"));
        a.add(new DefaultMutableTreeNode("a2"));
        root.add(a);
        root.add(new DefaultMutableTreeNode("b"));
        List names = new ArrayList();
        for (TreeWalkEnumeration e = new TreeWalkEnumeration(new DefaultTreeModel(root), root); e.hasMoreElements();)
            names.add(e.nextElement().toString());
        // Pre-order: each parent comes before its children, and a's children come before its
        // sibling b.
        assertEquals(Arrays.asList("r", "a", "a1", "a2", "b"), names);
    }

    @Test
    public void ribWriterWritesPiecesWithMaterialsAndTextures() throws Exception {
        File dir = temp.getRoot();
        File texture = new File(dir, "wood/P1.png");
        texture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", texture);
        File materials = new File(dir, "material.csv");
        Files.write(materials.toPath(), "\"P1\";1;0;4;0;1;0\n\"*\";1;0;1;0;0;0\n".getBytes());

        ParquetItem item = new ParquetItem("P1", 2.0, 0.5);
        // The outline is held as a row of x values and a row of y values: a 2 x 0.5 rectangle
        // matching the item.
        ItemRef ref = new ItemRef("P1", null, new double[][] { { 0, 2, 2, 0 }, { 0, 0, 0.5, 0.5 } }, 0, 0, 0,
            texture.getPath(), null, null, item, false, 0, 1, false);
        RenderGroup group = new RenderGroup(Collections.singletonList(ref), new String[0], null, null);

        RibWriter writer = new RibWriter();
        writer.loadMaterials(materials);
        writer.outputFile = new File(dir, "scene/out.rib");
        writer.outputFile.getParentFile().mkdirs();
        // Relative to the rib's folder "scene", so the textures land in dir/textures. Parent
        // folder and file name join as wood_P1.
        writer.textureDir = new File("../textures");
        writer.width = 320;
        writer.height = 240;
        writer.write(new RenderGroup[] { group });

        String rib = new String(Files.readAllBytes(writer.outputFile.toPath()));
        assertTrue(rib.contains("Displacement \"fuge\" \"float sBorder\" 0.002 \"float tBorder\" 0.002 \"float depth\" 0.001"));
        assertTrue(rib.contains("Surface \"paintedplastic\" \"texturename\" \"../textures/wood_P1.tx\""));
        // The outline corners in order, each with z 0.
        assertTrue(rib.contains("Polygon \"P\" [ 0.0 0.0 0.0 2.0 0.0 0.0 2.0 0.5 0.0 0.0 0.5 0.0  ]"));
        assertTrue(rib.contains("MakeTexture \"../textures/wood_P1.tiff\""));
        assertTrue(new File(dir, "textures/wood_P1.tiff").exists());
    }
}
