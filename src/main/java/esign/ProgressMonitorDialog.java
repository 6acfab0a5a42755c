/*
 * A modal dialog that previews pattern render contexts over a background image and lets the user
 * change each item's selected option by clicking it. prepareRender must succeed first, since it
 * validates the background for the client, prepares each entry and creates the render task the
 * other methods use. refreshPreview fits the background to the screen, renders each context and
 * queues a preview. Previews run on one worker thread and show their image unless canceled. Clicks
 * are mapped to items through the task's image-source pick and each item's outline polygon.
 */
package esign;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public final class ProgressMonitorDialog extends BaseDialog {
    /**
     * The document's render contexts; the first one's catalog supplies the choice list for every
     * item.
     */
    public List items;
    /**
     * Given to the render task on every run and canceled by close; a canceled run shows nothing
     * and renderPreview returns null.
     */
    public ProgressMonitor cancelable = new SimpleProgressMonitor();
    public ImagePanel imageView;
    /**
     * Created lazily by the first scheduleRender, together with taskQueue.
     */
    public ExecutorService executor = null;
    public LinkedBlockingQueue taskQueue;
    public PreviewRenderTask renderTask;
    public GalleryDocument model;
    /**
     * Shown as the title while a render runs; the previous title is put back afterwards.
     */
    public String progressTitle = ApplicationConfig.getLocalizedString("ProgressMonitorDialog.message");

    /**
     * items is read once from the document here.
     */
    public ProgressMonitorDialog(JFrame frame, GalleryDocument document) {
        super(frame, true);
        this.model = document;
        this.items = document.getRenderContexts();
    }

    /**
     * Returns false if there is no background, if the validator rejects it for the client's
     * account, or if any entry's context fails to prepare. renderTask is created only on success,
     * with the document's render options copied in.
     */
    public final boolean prepareRender(final ParkettstudioClient client) {
        if (this.model.background == null) {
            return false;
        }

        ValidationReport result = new ValidationReport();
        DefaultMessageResources messages = new DefaultMessageResources(ApplicationConfig.messageBundle);
        if (!ClientValidator.INSTANCE.validate(this.model.background, client.account, result, messages)) {
            return false;
        }

        final List entries = this.model.renderEntries;
        int i = 0;

        NodeSet originGroup;
        RenderEntry entry;
        while (i < entries.size()) {
            // Entries without their own node set fall back to the first entry's
            if ((originGroup = (entry = (RenderEntry) entries.get(i)).nodes) == null) {
                // If the first entry has no node set either, prepare receives null.
                originGroup = ((RenderEntry) entries.get(0)).nodes;
            }

            if (!entry.context.prepare(originGroup)) {
                return false;
            }

            ++i;
        }

        this.renderTask = new PreviewRenderTask(entries);
        this.renderTask.renderOptions = this.model.getRenderOptions();
        return true;
    }

    @Override
    public final JComponent createContentPane() {
        JPanel root = new JPanel(new BorderLayout());
        // The tooltip shows the selected value of the item under the pointer, or none when the
        // pointer is off every item.
        this.imageView = new ImagePanel() {
            @Override
            public final String getToolTipText(MouseEvent event) {
                ItemRef ref;

                if ((ref = ProgressMonitorDialog.this.findItemAt(event.getX(), event.getY())) == null) {
                    return null;
                }

                return ref.selectedValue;
            }
        };
        // Any text registers the panel with the tooltip manager
        this.imageView.setToolTipText("dummy");
        this.imageView.addMouseListener(new MouseAdapter() {
            // Created once, then emptied and refilled each time it is shown.
            private JPopupMenu menu = null;
            // Set on every press, so the click cycling and the popup both act on the item under
            // the last press.
            public ItemRef selected = null;

            private static JPopupMenu createMenu() {
                return new JPopupMenu();
            }

            @Override
            public final void mouseClicked(MouseEvent event) {
                if (this.selected == null) {
                    return;
                }
                if (event.getButton() == MouseEvent.BUTTON1) {
                    String[] choices = this.selected.options.getChoices(((PatternRenderContext) ProgressMonitorDialog.this.items.get(0)).catalog);
                    int index;

                    // Advance to the choice after the current one, wrapping around
                    for (index = 0; index < choices.length && !choices[index].equals(this.selected.selectedValue); ++index) {
                    }

                    // With choices [a, b, c] and current c, index becomes 3 and wraps to a. A
                    // value not in the list leaves index at 3, which also wraps to a.
                    ++index;

                    if (index >= choices.length) {
                        index = 0;
                    }

                    this.selected.selectedValue = choices[index];
                    ProgressMonitorDialog.this.scheduleRender();
                }
            }

            @Override
            public final void mousePressed(MouseEvent event) {
                this.selected = ProgressMonitorDialog.this.findItemAt(event.getX(), event.getY());
                // The popup trigger is checked on both press and release because platforms differ
                // on which event carries it.
                if (event.isPopupTrigger()) {
                    this.showContextMenu(event);
                }
            }

            @Override
            public final void mouseReleased(MouseEvent event) {
                if (event.isPopupTrigger()) {
                    this.showContextMenu(event);
                }
            }

            private void showContextMenu(MouseEvent event) {
                if (this.selected == null) {
                    return;
                }
                if (this.menu == null) {
                    this.menu = createMenu();
                }

                this.rebuildMenu();
                this.menu.show(event.getComponent(), event.getX(), event.getY());
            }

            // Adds one checkbox item per choice, each bound to a ChoiceMenuAction; only the
            // current value is checked.
            private void rebuildMenu() {
                this.menu.removeAll();
                String[] choices = this.selected.options.getChoices(((PatternRenderContext) ProgressMonitorDialog.this.items.get(0)).catalog);

                for (int index = 0; index < choices.length; ++index) {
                    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(new ChoiceMenuAction(ProgressMonitorDialog.this, this.selected, choices[index]));
                    if (choices[index].equals(this.selected.selectedValue)) {
                        menuItem.setSelected(true);
                    }

                    this.menu.add(menuItem);
                }
            }
        });
        this.imageView.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        root.add(new JScrollPane(this.imageView), "Center");
        return root;
    }

    @Override
    public final void refreshPreview() {
        // The background is loaded again on each call. If it loads as null, the view gets null and
        // the scale stays 1.
        BufferedImage original = this.model.loadImage(this.model.background);
        double scale = 1.0D;
        BufferedImage image = original;

        if (original != null) {
            Toolkit screenInfo = Toolkit.getDefaultToolkit();
            GraphicsConfiguration config = this.getGraphicsConfiguration();

            // Uses the whole screen size, or this dialog's screen bounds minus screen insets when
            // a graphics configuration is known.
            Rectangle screenBounds = new Rectangle(screenInfo.getScreenSize());
            if (config != null) {
                screenBounds = config.getBounds();
                Insets insets = screenInfo.getScreenInsets(config);
                screenBounds.width -= Math.abs(insets.left + insets.right);
                screenBounds.height -= Math.abs(insets.top + insets.bottom);
            }

            // Space left on screen once the dialog and the owner's decorations are accounted for
            Dimension screenSize;
            (screenSize = this.getPreferredSize()).width = screenBounds.width - screenSize.width;
            screenSize.height = screenBounds.height - screenSize.height;
            Dimension frameSize = this.getOwner().getSize();
            Dimension rootSize = ((JFrame) this.getOwner()).getRootPane().getSize();
            screenSize.width -= frameSize.width - rootSize.width;
            screenSize.height -= frameSize.height - rootSize.height;
            // With 1000x700 available for a 2000x1000 image, scaleX is 0.5 and scaleY is 0.7, so
            // the image is scaled by 0.5 to 1000x500. An image that already fits is never
            // enlarged.
            double scaleX = (double) screenSize.width / (double) original.getWidth();
            double scaleY = (double) screenSize.height / (double) original.getHeight();

            if (scaleX < 1.0D || scaleY < 1.0D) {
                scale = Math.min(scaleX, scaleY);
                image = new AffineTransformOp(AffineTransform.getScaleInstance(scale, scale), AffineTransformOp.TYPE_BILINEAR).filter(original, null);
            }
        }

        this.imageView.image = image;
        this.imageView.invalidate();
        // The render task gets the same scaled image the view shows, and applyBackground gets the
        // matching scale factor.
        this.renderTask.setBackgroundImage(image);
        GalleryDocument.applyBackground(this.renderTask, this.model.background, scale);

        int i = 0;
        while (i < this.items.size()) {
            ((PatternRenderContext) this.items.get(i)).render();
            ++i;
        }

        File data;
        // Installation data found on disk is loaded into the contexts after they render and before
        // the preview is queued.
        if ((data = this.model.getInstallationFile()) != null && data.exists()) {
            new DataLoader(this.items).load(data);
        }

        this.scheduleRender();
    }

    public final void showImage(BufferedImage image) {
        this.imageView.image = image;
        this.imageView.repaint();
    }

    /**
     * A single worker runs previews one at a time. The queue is kept so a waiting run can be
     * detected here and cleared by close.
     */
    public final void scheduleRender() {
        if (this.executor == null) {
            this.taskQueue = new LinkedBlockingQueue();
            this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.taskQueue);
        } else if (this.taskQueue.size() > 0) {
            // A render is already waiting; it will pick up the latest state
            return;
        }

        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                String originalTitle = ProgressMonitorDialog.this.getTitle();
                ProgressMonitorDialog.this.setTitle(ProgressMonitorDialog.this.progressTitle);
                ProgressMonitorDialog.this.renderTask.progressMonitor = ProgressMonitorDialog.this.cancelable;
                ProgressMonitorDialog.this.renderTask.renderPreview();

                // A canceled run leaves the previous image in the view.
                if (!ProgressMonitorDialog.this.cancelable.isCanceled()) {
                    ProgressMonitorDialog.this.showImage(ProgressMonitorDialog.this.renderTask.preview);
                }

                ProgressMonitorDialog.this.setTitle(originalTitle);
            }
        });
    }

    /**
     * Cancels first so a running render can stop early, drops queued runs, then waits up to 120
     * seconds for the worker before disposing the task it uses.
     */
    @Override
    public final void close() {
        this.cancelable.setCanceled(true);
        this.taskQueue.clear();
        this.executor.shutdown();

        try {
            this.executor.awaitTermination(120L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }

        this.renderTask.dispose();
        super.close();
    }

    /**
     * Converts the view point to a floor point through the image source's pick and tests (x, z)
     * against each item's outline, with outline[0] as x values and outline[1] as z values. A
     * failed pick is treated as the origin.
     */
    public final ItemRef findItemAt(int x, int y) {
        FloorRenderer source = this.renderTask.imageSource;
        ItemRef hitRef = null;

        // Image rows run top-down, the image source's y axis bottom-up
        Vec3f point;
        if ((point = source.pick(x, source.getHeight() - y, Transform3D.identity())) == null) {
            point = new Vec3f(0.0F, 0.0F, 0.0F);
        }

        int j = 0;

        // The inner break and the outer condition end both scans at the first hit, so earlier
        // contexts and items win; null means no item was hit.
        while (j < this.items.size() && hitRef == null) {
            List refs;
            int index = 0;

            for (refs = ((PatternRenderContext) this.items.get(j)).getItemRefs(); index < refs.size(); ++index) {
                ItemRef ref = (ItemRef) refs.get(index);

                if (new Polygon2D(ref.outline[0], ref.outline[1], ref.outline[0].length).contains(point.x, point.z)) {
                    hitRef = ref;
                    break;
                }
            }

            ++j;
        }

        return hitRef;
    }

    /** Renders the pattern entries over the background and keeps the result as the preview. */
    public static final class PreviewRenderTask extends RenderTask {
        public BufferedImage preview;
        public List entries;
        /**
         * Set by prepareRender from the document and applied to each image source this task
         * creates.
         */
        public RenderOptions renderOptions;

        PreviewRenderTask(List entries) {
            this.entries = entries;
            this.renderOptions = new RenderOptions();
        }

        @Override
        public final FloorRenderer createImageSource() {
            FloorRenderer source;
            (source = super.createImageSource()).setCacheSize(15);
            if (source.offscreen) {
                source.doubleBuffered = false;
            }

            if (this.renderOptions != null) {
                source.setOptions(this.renderOptions);
            }

            return source;
        }

        /**
         * Builds one RenderGroup per entry with a root node, skipping entries without one, and
         * renders them together. It then composites the result into preview. If the render is
         * canceled it returns null, leaving preview as it was.
         */
        public final BufferedImage renderPreview() {
            ArrayList renderInfos = new ArrayList(this.entries.size());
            int i = 0;

            while (i < this.entries.size()) {
                PatternRenderContext context;
                Object node;
                if ((node = (context = ((RenderEntry) this.entries.get(i)).context).getRootNode()) != null) {
                    renderInfos.add(new RenderGroup(((QuadTreeNode) node).shapes, ((QuadTreeNode) node).textureNames, ((QuadTreeNode) node).transform, context.appearance.current()));
                }

                ++i;
            }

            this.imageSource.progressMonitor = this.progressMonitor;
            BufferedImage source = this.imageSource.render((RenderGroup[]) renderInfos.toArray(new RenderGroup[renderInfos.size()]));

            if (this.progressMonitor != null) {
                if (this.progressMonitor.isCanceled()) {
                    return null;
                }
            }

            // preview is reallocated only when the render size changes, so the view keeps showing
            // the same image object across runs.
            if (this.preview == null || this.preview.getWidth() != source.getWidth() || this.preview.getHeight() != source.getHeight()) {
                this.preview = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
            }

            // With a background image the render is blended over it; without one it is copied into
            // preview.
            if (this.backgroundImage != null) {
                this.blend(this.backgroundImage, source, this.preview);
            } else {
                this.copyImage(source, this.preview);
            }

            return this.preview;
        }
    }
}
