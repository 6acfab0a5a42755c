package esign;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;

/** A gallery on the shipped catalog and patterns, with its own interior and cache in a folder. */
final class GalleryTestSupport {
    /**
     * Other tests rely on the 320 x 240 photo size and the 4 x 3 floor set up here.
     */
    static GalleryDocument createGallery(File folder) throws Exception {
        BufferedImage photo = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ImageIO.write(photo, "jpg", new File(folder, "room.jpg"));
        File interiors = new File(folder, "gallery.properties");
        try (FileWriter out = new FileWriter(interiors)) {
            // Four floor corners as eight numbers inside the 320 x 240 photo; "size=4 3" sets the
            // 4 x 3 floor.
            out.write("interiors=testroom\ntestroom.image=room.jpg\ntestroom.floor=0 239 319 239 250 140 70 140\ntestroom.size=4 3\n");
        }
        // A static field: it must be set before the document is built, and it stays set for later
        // tests in the same JVM.
        GalleryDocument.CACHE_DIR = new File(folder, "cache");
        CatalogStore catalog = new CatalogStore();
        catalog.load("data/catalog.xml");
        PatternLibrary library = new PatternLibrary();
        ProductPanel products = new ProductPanel(null, catalog);
        ObjectBrowser patterns = new ObjectBrowser(library);
        GalleryDocument document = new GalleryDocument(new GalleryDocument.Context(catalog, products, patterns, library),
            new InteriorFile(interiors), (SelectedItem) products.getCategories().get(0));
        InstallableItemList items = new InstallableItemList();
        items.setParent(library.findPattern("regular_1_2"));
        patterns.setCurrentItems(items);
        products.setProduct(((ListProduct) products.getModel().getElementAt(0)).getProduct());
        // Tests start only after the first render has finished.
        document.waitForRender();
        return document;
    }

    /**
     * Deletes recursively. Children go first, because File.delete fails on a non-empty folder.
     * listFiles gives null for a plain file, which ends the loop. Failures are ignored.
     */
    static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        file.delete();
    }
}
