package esign;

import com.belretra.util.ImageUtilities;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Task that renders a set of scenes to 3D and writes this rendering to the
 * file and submits the result to a graphical representation as 2D rendering.
 * 
 */
public final class RenderCacheTask extends GalleryDocument.RenderJob {
    /**
     * The data file for the document.
     */
    public final File dataFile;
    /**
     * File where the 2D rendering should be stored.
     */
    public final File cacheFile;
    /**
     * The document for which the cache should be rendered.
     */
    public final GalleryDocument document;

    /**
     * Creates a new rendering task.
     * 
     * @param document
     *            associated document object
     * @param monitor
     *            observer that shows the progress of this task
     * @param data
     *            data file to load (may be null)
     * @param cache
     *            file where to store the image (may be null)
     */
    public RenderCacheTask(
        final GalleryDocument document,
        final ProgressMonitor monitor,
        final File data,
        final File cache) {
        // Qualified superclass call: RenderJob is an inner class of GalleryDocument, so the job is
        // bound to this document.
        document.super(monitor);

        this.document = document;
        this.dataFile = data;
        this.cacheFile = cache;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        // Progress runs to 100 units: 5 up front, about 63 for the 3D entries, 30 for the image,
        // then 1 and 1.
        progress.start("", 100);
        // Each entry gets 63 / totalSteps units. For example, 4 steps get 15 each, and 3 are lost
        // to integer division. totalSteps must not be 0.
        progress.advance(5);

        // calculate step per rendering
        final int step = 63 / document.totalSteps;

        // render all 3d content
        for (int i = 0; i < document.renderEntries.size(); i++) {
            final RenderEntry entry = (RenderEntry) document.renderEntries.get(i);
            final PatternRenderContext context = entry.context;
            // Entries that are not ready are still passed to their context through skip.
            if (entry.isReady()) {
                // render the entry
                context.monitor = new LimitedTextWrapper(progress, step);

                // combine the area with the areas of children that are not rendered
                if (entry.sceneObject != null) {
                    // Children and grandchildren that are not ready get no render of their own, so
                    // their areas are merged into this entry's area. Deeper levels are not merged.
                    PolygonArea area = entry.sceneObject.area;

                    for (Iterator<SceneObject> iter = entry.sceneObject.children.iterator(); iter.hasNext();) {
                        final SceneObject node = iter.next();
                        final RenderEntry child = (RenderEntry) document.entriesByNode.get(node);
                        if ((child != null) && !child.isReady()) {
                            area = PolygonArea.combine(area, child.sceneObject.area, 0);

                            // combine grandchildren
                            for (Iterator<SceneObject> iter1 = child.sceneObject.children.iterator(); iter1.hasNext();) {
                                final RenderEntry grandchild = (RenderEntry) document.entriesByNode.get(iter1.next());
                                if ((grandchild != null) && !grandchild.isReady())
                                    area = PolygonArea.combine(area, grandchild.sceneObject.area, 0);
                            }
                        }
                    }

                    entry.context.area = area;
                }
                context.render();
            } else
                context.skip();
        }

        // load data file
        if ((dataFile != null) && dataFile.exists()) {
            // Runs only after every context has rendered or skipped.
            final DataLoader loader = new DataLoader(document.getRenderContexts());
            loader.load(dataFile);
        }

        // reserve 30% for image rendering
        document.imageRenderer.progressMonitor = new LimitedTextWrapper(progress, 30);

        // check for output directory
        final File ribDir = new File("renderman");

        // write scene to RIB
        if (ribDir.exists()) {
            // RIB export happens only when a "renderman" directory exists in the working
            // directory.
            final RibWriter writer = new RibWriter();
            writer.loadMaterials(new File(ribDir, "material.csv"));
            // The current scene name selects the light sources and also names the output
            // subdirectory.
            writer.loadLightSource(new File(ribDir, "lights.xml"), document.sceneSource.getScene().name);

            final File sceneDir = new File(ribDir, document.sceneSource.getScene().name);
            if (!sceneDir.exists())
                sceneDir.mkdir();

            final String name = document.getBaseName();
            writer.outputFile = new File(sceneDir, name + ".rib");
            // The display, texture and shader paths are relative and are not resolved against the
            // working directory here.
            writer.displayFile = new File(name + ".tiff");

            writer.readImageInfo(document.imageRenderer.imageSource);
            writer.textureDir = new File("../textures");
            writer.shaderDir = new File("..");
            writer.lightPasses = true;

            GalleryDocument.log.info("Creating Renderman file " + writer.outputFile);

            // collect material and texture mapping settings for objects
            final ArrayList<RenderGroup> groups = new ArrayList<RenderGroup>(document.renderEntries.size());
            for (int i = 0; i < document.renderEntries.size(); i++) {
                final RenderEntry entry = (RenderEntry) document.renderEntries.get(i);
                final PatternRenderContext context = entry.context;

                // add group if available
                final RenderDataHolder data = context.getRenderData();
                // Contexts without render data add no group.
                if (data != null)
                    groups.add(
                        new RenderGroup(
                            data.groupId,
                            data.textureNames,
                            data.material,
                            context.area.toArray(),
                            context.getSettings()));
            }

            final RenderGroup[] materialGroups = new RenderGroup[groups.size()];
            groups.toArray(materialGroups);
            try {
                // A failed write does not stop the preview rendering below.
                writer.write(materialGroups);
            } catch (IOException e) {
                // logged by the writer; the image is rendered all the same
            }
        }

        // render image
        final BufferedImage target = document.imageRenderer.renderPreview();
        progress.advance(1);

        // Posts a preview unless the task was canceled with no image. Without a target, the
        // background image is shown.
        if (!progress.isCanceled() || (progress.isCanceled() && (target != null))) {
            // The preview is set on the event dispatch thread, as Swing requires.
            EventQueue.invokeLater(new Runnable() {
                public final void run() {
                    if (target != null)
                        document.setPreview(target);
                    else
                        document.setPreview(document.imageRenderer.backgroundImage);
                }
            });
        }

        // write images to cache file
        if ((target != null) && (cacheFile != null)) {
            // The cache file must have a parent directory, because getParentFile is used without a
            // check. Missing directories are created.
            cacheFile.getParentFile().mkdirs();

            OutputStream out = null;

            try {
                out = new BufferedOutputStream(new FileOutputStream(cacheFile));
                ImageUtilities.writeImage(target, "jpeg", out, 1f);
            } catch (Exception e) {
                GalleryDocument.log.log(Level.SEVERE, "Can't write cache entry " + cacheFile, e);
            } finally {
                // The stream is closed even when writing fails, and a close error is only logged.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        GalleryDocument.log.log(Level.SEVERE, "Error while closing file", ex);
                    }
                }
            }
        }

        progress.advance(1);
        progress.done();
    }
}
