package esign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalleryDocumentTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void renderCacheTaskWritesCachedJpegAndRib() throws Exception {
        GalleryDocument document = GalleryTestSupport.createGallery(temp.getRoot());
        // The folder is relative to the working directory. It is removed afterwards only if this
        // test created it, so an existing folder is kept.
        File ribDir = new File("renderman");
        boolean made = !ribDir.exists() && ribDir.mkdir();
        try {
            // The ProductItem keyed like the interior "testroom" supplies the light line expected
            // in the rib.
            Files.write(new File(ribDir, "lights.xml").toPath(),
                "<l><ProductItem key=\"testroom\">\nLightSource \"spotlight\" 1\n</ProductItem></l>".getBytes());
            File cache = new File(temp.getRoot(), "out/test.jpg");
            // Render entries and background must be in place before the cache task runs.
            document.createRenderEntries();
            document.imageRenderer.setBackgroundImage(document.loadImage(document.background));
            GalleryDocument.applyBackground(document.imageRenderer, document.background, 1.0);
            new RenderCacheTask(document, new SimpleProgressMonitor(), null, cache).run();

            // 320 is the width of the room photo made by GalleryTestSupport.
            assertEquals(320, ImageIO.read(cache).getWidth());

            File rib = new File(ribDir, "testroom/" + document.getBaseName() + ".rib");
            String text = new String(Files.readAllBytes(rib.toPath()));
            assertTrue(text.contains("Format 320 240 1"));
            assertTrue(text.contains("LightSource \"spotlight\" 1"));
            // 4.0 and 3.0 are the floor size given as "testroom.size=4 3".
            assertTrue(text.contains("Polygon \"P\" [") && text.contains(" 4.0 3.0 0.0 "));
            assertTrue(new File(ribDir, "textures").list().length > 0);
        } finally {
            if (made)
                GalleryTestSupport.delete(ribDir);
        }
    }

    @Test
    public void dataLoaderKeepsChoicesOfPieces() throws Exception {
        GalleryDocument document = GalleryTestSupport.createGallery(temp.getRoot());
        List refs = ((PatternRenderContext) document.getRenderContexts().get(0)).getItemRefs();
        ItemRef first = (ItemRef) refs.get(0);
        String chosen = first.selectedValue;
        // the gallery saved the choices of its render beside the cached image
        assertTrue(document.getInstallationFile().exists());
        File file = new File(temp.getRoot(), "choices.dat");
        new DataLoader(document.getRenderContexts()).save(file);
        // Changed after saving, so loading must bring back the saved choice.
        first.selectedValue = "other.jpg";
        new DataLoader(document.getRenderContexts()).load(file);
        assertEquals(chosen, first.selectedValue);
    }

    @Test
    public void aRenderWaitingWhileTheChoiceChangesRendersItsOwnChoice() throws Exception {
        GalleryDocument document = GalleryTestSupport.createGallery(temp.getRoot());
        File cache = document.getCacheFile();
        byte[] image = Files.readAllBytes(cache.toPath());
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        // beginTask blocks until the latch opens, holding the render thread at its start.
        document.progressMonitor = new SimpleProgressMonitor() {
            public void beginTask(String name, int total) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                }
            }
        };
        document.refreshRegions(); // holds the render thread
        document.refreshRegions(); // waits behind it
        // The angle changes while a render waits in line. The cache file must still hold the bytes
        // of the first render.
        document.setAngle(90);
        document.refreshRegions();
        // Released only after all three requests are queued.
        hold.countDown();
        document.waitForRender();
        assertArrayEquals(image, Files.readAllBytes(cache.toPath()));
    }

    @Test
    public void editInstallationDialogClosesBeforeItsFirstRenderBegins() throws Exception {
        GalleryDocument document = GalleryTestSupport.createGallery(temp.getRoot());
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(null, document);
        dialog.createContentPane();
        dialog.renderTask = document.imageRenderer;
        // Closed while the executor thread is still starting; close must still leave the executor
        // terminated.
        dialog.scheduleRender(); // its thread is only starting
        dialog.close();
        assertTrue(dialog.executor.isTerminated());
    }

    @Test
    public void interiorFileSavedAndReloaded() throws Exception {
        File file = new File(temp.getRoot(), "g/gallery.properties");
        InteriorFile interiors = new InteriorFile(file);
        InteriorFile.Interior kitchen = new InteriorFile.Interior("kitchen", file.getParentFile());
        kitchen.image = "k.jpg";
        // The fractional 8.5 checks that fractions survive the save.
        kitchen.corners = new double[][] { { 1, 2 }, { 3, 4 }, { 5, 6 }, { 7, 8.5 } };
        kitchen.width = 2.5;
        interiors.interiors.add(kitchen);
        interiors.save();

        InteriorFile loaded = new InteriorFile(file);
        loaded.load();
        InteriorFile.Interior back = loaded.getScene();
        assertEquals("kitchen", back.name);
        assertEquals(new File(file.getParentFile(), "k.jpg").getAbsoluteFile(), back.getImageFile().getAbsoluteFile());
        assertEquals(8.5, back.corners[3][1], 0);
        assertEquals(2.5, back.width, 0);
        assertEquals(3, back.depth, 0);

        // A floor needs eight numbers for four corners, as in GalleryTestSupport; three must make
        // load throw an IOException.
        Files.write(file.toPath(), "interiors=bad\nbad.floor=1 2 3\n".getBytes());
        try {
            loaded.load();
            // Reached only if load did not throw.
            assertFalse("a floor of three numbers is refused", true);
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void importItemOffersTheProductsOfAllSubCategories() throws Exception {
        CatalogStore catalog = new CatalogStore();
        catalog.load("data/catalog.xml");
        // Every product must be reachable from the root category through its subcategories.
        assertEquals(catalog.getProducts().getItemCount(), catalog.getCategories().rootCategory.getSelectedItems().length);
    }
}
