package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ParkettstudioClientTest.*;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.actions.GalleryBatchRendererAction;
import com.belretra.parkettstudio.actions.ImportModuleAction;
import com.belretra.parkettstudio.actions.ShowCustomersAction;
import com.belretra.parkettstudio.actions.ViewSlideshowAction;
import com.belretra.parkettstudio.ui.*;
import com.belretra.util.ApplicationConfig;

import esign.CatalogItem;
import esign.CustomerDialog;
import esign.GalleryDocument;
import esign.InteriorFile;
import esign.ListProduct;
import esign.ObjectBrowser;
import esign.ProductPanel;
import esign.SlideshowWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the gallery menu and the customers, each through its action class on
 * the started client (under Xvfb); the licensed ones are called directly.
 */
public class GalleryJobsTest {
    /**
     * The started client's gallery, shared by every test of the class; it is set once, after the
     * client is up.
     */
    private static GalleryDocument gallery;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startClient() throws Exception {
        // Set before the client is started, so the rendered images go to the folder that
        // closeClient removes when the run created it.
        GalleryDocument.CACHE_DIR = new File("cache"); // as the program has it
        // Returns at once when another test class has already started the client in this JVM.
        ParkettstudioClientTest.startClient();
        gallery = client.galleryDocument;
        assertNotNull(gallery);
    }

    /** an empty project, the gallery shown, its image rendered into the cache */
    @Before
    public void showGallery() throws Exception {
        // The project, mode and refresh run on the event thread; the render is awaited outside it,
        // after the job has ended.
        run(() -> {
            client.newProject(false);
            client.showMode(ParkettstudioClient.GALLERY);
            gallery.refresh();
        });
        gallery.waitForRender();
        // The empty job queues behind what the finished render posted, so the image view holds its
        // image once this returns.
        run(() -> { }); // the rendered image is shown
        assertNotNull(gallery.imageView.image);
    }

    @Test
    public void saveImageAsWritesJpegOrPng() throws Exception {
        File png = new File(temp.getRoot(), "floor.png"), jpeg = new File(temp.getRoot(), "floor.jpg");
        run(action(SaveImageAsAction.class), choose(png));
        run(action(SaveImageAsAction.class), choose(jpeg));
        // PNG is lossless, so one pixel must match exactly; this needs an image at least 11 wide
        // and 201 high.
        assertEquals(gallery.imageView.image.getRGB(10, 200), ImageIO.read(png).getRGB(10, 200));
        // JPEG is lossy, so only the written format and the width are compared.
        assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(jpeg)).next().getFormatName().toUpperCase());
        assertEquals(gallery.imageView.image.getWidth(), ImageIO.read(jpeg).getWidth());
    }

    @Test
    public void printImageWritesThePdf() throws Exception {
        // Printing may compile this report beside its source; the file is deleted afterwards only
        // when it was not there before.
        File jasper = new File("report/gallery.jasper");
        boolean compiled = jasper.exists();
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        // The names present before printing, so only PDFs written by this job count.
        List<String> before = java.util.Arrays.asList(tmp.list());
        try {
            // Posted rather than passed to run: the empty run below ends even while a modal
            // message blocks the action, and its cleanup disposes that message.
            java.awt.EventQueue.invokeLater(action(PrintImageAction.class));
            run(() -> { }); // the PDF is opened, or the message that no viewer is there is shown (and closed by run)
            // new photo*.pdf files (other programs on this machine may print at the same time)
            File[] pdfs = tmp.listFiles(f -> f.getName().startsWith("photo") && f.getName().endsWith(".pdf") && !before.contains(f.getName()));
            // One new photo*.pdf with the PDF header is enough; other new ones may come from other
            // processes.
            boolean written = false;
            for (File pdf : pdfs)
                written |= new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF");
            assertTrue(written);
        } finally {
            if (!compiled)
                jasper.delete();
        }
    }

    @Test
    public void browseImageShowsTheOriginalScaledInItsTab() throws Exception {
        File photo = new File(temp.getRoot(), "original.png");
        // A 64 x 48 image of one colour, so after scaling to the view's size the pixel at 10,10
        // must still be red.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++)
                image.setRGB(x, y, Color.RED.getRGB());
        ImageIO.write(image, "png", photo);
        run(action(BrowseImageAction.class), choose(photo));
        JTabbedPane tabs = (JTabbedPane) gallery.splitPane.getRightComponent();
        assertEquals(GalleryDocument.getString("Gallery.originalImage"), tabs.getTitleAt(tabs.getSelectedIndex()));
        BufferedImage original = gallery.originalPanel.image;
        assertEquals(gallery.imageView.image.getWidth(), original.getWidth());
        assertEquals(gallery.imageView.image.getHeight(), original.getHeight());
        assertEquals(Color.RED.getRGB(), original.getRGB(10, 10));
        // The chooser's folder is remembered under this key.
        assertEquals(temp.getRoot().getPath(), ApplicationConfig.getProperty("LastVisitedMRU.Gallery"));
    }

    @Test
    public void maximizeWorkspaceGivesTheTabsTheirWidth() throws Exception {
        // The divider is put 20 pixels from the right edge, leaving the tabs too narrow, so the
        // action has to move it left.
        run(() -> gallery.splitPane.setDividerLocation(gallery.splitPane.getWidth() - 20));
        int before = gallery.splitPane.getDividerLocation();
        run(action(MaximizeWorkspaceAction.class));
        // Validated first, so the tabs' width reflects the new divider.
        run(() -> gallery.splitPane.validate());
        assertTrue(gallery.splitPane.getDividerLocation() < before);
        Component tabs = gallery.splitPane.getRightComponent();
        java.awt.Insets border = gallery.splitPane.getInsets(); // not counted by the action
        assertTrue(tabs.getWidth() + border.left + border.right >= tabs.getPreferredSize().width);
    }

    @Test
    public void importItemPutsTheNextProductUnderTheInterior() throws Exception {
        // The imported item is appended at index items and selected; the second import must bring
        // a different product.
        int items = gallery.treeModel.getChildCount(gallery.background);
        run(action(ImportItemAction.class));
        assertEquals(items + 1, gallery.treeModel.getChildCount(gallery.background));
        Object item = gallery.treeModel.getChild(gallery.background, items);
        assertSame(item, gallery.tree.getSelectionPath().getLastPathComponent());
        run(action(ImportItemAction.class)); // another one
        assertNotEquals(item, gallery.treeModel.getChild(gallery.background, items + 1));
    }

    @Test
    public void refreshInstallationLaysAgain() throws Exception {
        File data = gallery.getInstallationFile(), region = GalleryDocument.toRegionFile(data), image = gallery.getCacheFile();
        // The region file is made as a copy of the installation data; after the refresh it must be
        // gone.
        Files.write(region.toPath(), Files.readAllBytes(data.toPath()));
        // Times set to 0, so any later time proves that the data and the image were written again.
        image.setLastModified(0);
        data.setLastModified(0);
        run(action(RefreshInstallationAction.class));
        gallery.waitForRender();
        assertFalse(region.exists());
        assertTrue(data.lastModified() > 0);
        assertTrue(image.lastModified() > 0);
    }

    @Test
    public void editGalleryCancelsOrSavesAndReloadsTheInteriors() throws Exception {
        File file = InteriorFile.DEFAULT_FILE;
        // The shipped interiors are restored in finally, then reloaded and rendered, so later
        // tests see them unchanged.
        byte[] interiors = Files.readAllBytes(file.toPath());
        try {
            run(action(EditGalleryAction.class), dialog -> click(dialog, GalleryDocument.getString("CANCEL")));
            assertArrayEquals(interiors, Files.readAllBytes(file.toPath()));

            run(action(EditGalleryAction.class), dialog -> {
                find(dialog, JList.class).get(0).setSelectedIndex(0);
                click(dialog, GalleryDocument.getString("Gallery.interior.edit"));
            }, dialog -> {
                // The third text field takes the size; "5 3" makes the first interior 5 wide.
                find(dialog, javax.swing.JTextField.class).get(2).setText("5 3");
                press(0).accept(dialog);
            }, dialog -> click(dialog, GalleryDocument.getString("OK")));
            // The new width must reach both the shown background and the saved file.
            assertEquals(5, gallery.background.width, 0);
            InteriorFile saved = new InteriorFile(file);
            saved.load();
            assertEquals(5, ((InteriorFile.Interior) saved.interiors.get(0)).width, 0);
        } finally {
            Files.write(file.toPath(), interiors);
            // Returning a value picks the Callable overload, whose call may throw checked
            // exceptions.
            run(() -> {
                gallery.reload();
                return null;
            });
            gallery.waitForRender();
        }
    }

    @Test
    public void slideshowShowsAndAKeyEndsIt() throws Exception {
        run(action(ViewSlideshowAction.class));
        SlideshowWindow show = null;
        // Every showing slideshow window is scanned; the last match is kept.
        for (java.awt.Window window : java.awt.Window.getWindows())
            if (window instanceof SlideshowWindow && window.isShowing())
                show = (SlideshowWindow) window;
        assertNotNull(show);
        Component pane = show.getContentPane();
        // Escape is sent on the event thread; afterwards the window must be disposed, so no longer
        // displayable.
        run(() -> pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
            KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(show.isDisplayable());
    }

    @Test
    public void editInstallationIsRefusedWithoutLicence() throws Exception {
        List<String> warnings = new ArrayList<>();
        // Collects the gallery log's messages; it is removed in finally, so later tests add no
        // records to it.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        GalleryDocument.log.addHandler(handler);
        File data = gallery.getInstallationFile();
        try {
            // Called directly, as the licensed action is disabled in the menu; without a licence
            // it only logs a warning.
            run(() -> new EditInstallationAction().execute()); // no dialog opens
        } finally {
            GalleryDocument.log.removeHandler(handler);
        }
        assertTrue(data.exists());
        // The first warning must be the licence message formatted with the client's account.
        assertTrue(warnings.toString(), warnings.get(0).contains(
            java.text.MessageFormat.format(ApplicationConfig.getLocalizedString("ClientValidator.license"), client.account)));
    }

    @Test
    public void galleryBatchRenderCopiesTheRenderingsToJordan() throws Exception {
        File jordan = new File("jordan");
        // Skipped when the folder exists, because finally deletes it with all its content.
        assumeFalse(jordan.exists());
        try {
            run(() -> new GalleryBatchRendererAction().performAction());
            assertTrue(new File(jordan, "4032473866148.jpg").length() > 0); // a Joka product
        } finally {
            delete(jordan);
        }
    }

    @Test
    public void importedModuleReloadsCatalogAndPatternsAndTheGalleryShowsThem() throws Exception {
        // Skipped when the pattern file exists, because finally deletes it.
        assumeFalse(new File(ParkettstudioClient.PATTERN_FILE).exists());
        // The shipped catalog text, both to build the module from and to import again afterwards.
        String catalog = new String(Files.readAllBytes(new File(ParkettstudioClient.CATALOG_FILE).toPath()), StandardCharsets.UTF_8);
        ProductPanel products = gallery.context.productPanel;
        ObjectBrowser patterns = gallery.context.objectBrowser;
        try {
            // The module adds product PMODULE, category Module and its item list to the catalog,
            // and ships a pattern file with the one pattern module_1_2.
            run(action(ImportModuleAction.class), choose(module(ParkettstudioClient.CATALOG_FILE, catalog
                .replace("<products>", "<products><Product><code>PMODULE</code><name>Module oak</name><property key=\"designID\">Landhausdiele</property>"
                    + "<property key=\"length\" class=\"double\">1.0</property><property key=\"width\" class=\"double\">0.1</property></Product>")
                .replace("<categories>", "<categories><Category><code>Module</code><name>Module</name></Category>")
                .replace("<items>", "<items><CategoryItems category=\"Module\"><item>PMODULE</item></CategoryItems>"),
                ParkettstudioClient.PATTERN_FILE, "module_1_2.cells = 1\nmodule_1_2.0 = 0 0 1L 0 0.5L 1W 0 -1\n")));
            assertNotNull(client.catalog.getProducts().findEntry(new CatalogItem("PMODULE")));
            assertArrayEquals(new String[] {"module_1_2"}, client.patternLibrary.getKeys());
            Object imported = null; // Import item offers the module's product too
            // Each import takes the next product, so up to 10 are tried until PMODULE is selected.
            for (int i = 0; i < 10 && !new CatalogItem("PMODULE").equals(imported); i++) {
                run(action(ImportItemAction.class));
                imported = gallery.tree.getSelectionPath().getLastPathComponent();
            }
            assertEquals(new CatalogItem("PMODULE"), imported);
            // Choosing the Module category, its first product and the first pattern row, then
            // pressing the action button, lays the module's floor.
            run(() -> {
                products.setCategory("Module");
                products.setProduct(((ListProduct) products.getModel().getElementAt(0)).getProduct());
                patterns.table.setRowSelectionInterval(0, 0);
                patterns.actionButton.doClick();
            });
            gallery.waitForRender();
            assertEquals("PMODULE", products.getProduct().code);
            assertEquals("module_1_2", patterns.getCurrentItems().parent.key);
            assertTrue(gallery.getCacheFile().exists());
            assertNotNull(gallery.context.patternLibrary.findPattern("module_1_2")); // where the batch renderer looks
        } finally { // the shipped catalog and patterns again
            // Restores the shipped state: no pattern file, and the catalog imported again from its
            // original text.
            new File(ParkettstudioClient.PATTERN_FILE).delete();
            run(action(ImportModuleAction.class), choose(module(ParkettstudioClient.CATALOG_FILE, catalog)));
        }
        // an entry outside the home folder is refused with a message
        String dir = System.getProperty("user.dir");
        // An entry that climbs one folder up; with user.dir set to temp's home folder it would
        // land in temp's root.
        File outside = module("../outside.txt", "x");
        System.setProperty("user.dir", temp.newFolder("home").getPath());
        try {
            // press(0) closes the refusal message; user.dir is restored even when the import
            // fails.
            run(() -> client.importModule(outside), press(0));
        } finally {
            System.setProperty("user.dir", dir);
        }
        assertFalse(new File(temp.getRoot(), "outside.txt").exists());
    }

    /** an update module (.rps): a zip of data files, their names and texts in turn */
    private File module(String... files) throws Exception {
        // The entries alternate name and text, so an odd count fails at files[i + 1].
        File module = File.createTempFile("update", ".rps", temp.getRoot());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(module))) {
            for (int i = 0; i < files.length; i += 2) {
                zip.putNextEntry(new ZipEntry(files[i]));
                zip.write(files[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return module;
    }

    @Test
    public void customersDialogOpensOverTheDatabaseAndCloses() throws Exception {
        // Records inside the dialog: true first for a customer dialog with a table, then false
        // once Close has hidden it.
        List<Boolean> opened = new ArrayList<>();
        run(action(ShowCustomersAction.class), dialog -> {
            opened.add(dialog instanceof CustomerDialog && !find(dialog, JTable.class).isEmpty());
            click(dialog, B3DClient.getString("CLOSE"));
            opened.add(dialog.isShowing());
        });
        assertEquals(List.of(true, false), opened);
    }

    /**
     * Deletes depth first; for a plain or missing file listFiles is null, so only the file itself
     * is deleted.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        file.delete();
    }
}
