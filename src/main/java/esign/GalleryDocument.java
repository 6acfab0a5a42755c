package esign;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ui.BrowseImageAction;
import com.belretra.parkettstudio.ui.PrintImageAction;
import com.belretra.parkettstudio.ui.SaveImageAsAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ImageUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The gallery view: photos of interiors (left) rendered with the product of the
 * product panel and the pattern of the pattern browser, laid by the engine; on the
 * right the tree of interiors and the catalog items imported into them, the
 * product panel and the pattern browser. Rendered images are kept in cache/ as
 * JPEG, with the choices of their pieces beside them (.dat, .region).
 */
public final class GalleryDocument extends JPanel {
    public static final Logger log = Logger.getLogger("com.belretra.parkettstudio.gallery");
    /** Where rendered images are cached (the program home's cache/). */
    public static File CACHE_DIR = new File("cache");

    /** What the gallery renders with. */
    public static final class Context {
        public final CatalogStore catalog;
        public final ProductPanel productPanel;
        public final ObjectBrowser objectBrowser;
        public PatternLibrary patternLibrary;

        public Context(CatalogStore catalog, ProductPanel productPanel, ObjectBrowser objectBrowser,
            PatternLibrary patternLibrary) {
            this.catalog = catalog;
            this.productPanel = productPanel;
            this.objectBrowser = objectBrowser;
            this.patternLibrary = patternLibrary;
        }
    }

    /** The laying angle; once modified, the next refresh renders again instead of showing the cache. */
    public static final class Settings {
        public double angle;
        public boolean modified;

        public final void setModified(boolean modified) {
            this.modified = modified;
        }
    }

    /** A job of the gallery's render thread, reporting to a progress monitor. */
    public abstract class RenderJob implements Runnable {
        public final ProgressMonitor progress;

        public RenderJob(ProgressMonitor progress) {
            this.progress = progress;
        }
    }

    public final Context context;
    public final Settings settings = new Settings();
    /** The interiors of the gallery. */
    public final InteriorFile sceneSource;
    /** The interior shown, null for none. */
    public InteriorFile.Interior background;
    public final List renderEntries = new ArrayList();
    public final Map entriesByNode = new HashMap();
    public int totalSteps = 1;
    public final ProgressMonitorDialog.PreviewRenderTask imageRenderer;
    public RenderOptions renderOptions = new RenderOptions();
    /** Progress of the renders. */
    public ProgressMonitor progressMonitor = new SimpleProgressMonitor();

    public final ImagePanel imageView = new ImagePanel();
    public ImagePanel originalPanel;
    public final JSplitPane splitPane;
    public final GalleryTreeModel treeModel;
    public final ExpandedTree tree;
    public final JTextField angleField = new JTextField("0", 5);
    /**
     * A single daemon thread runs the jobs one after another in the order they were submitted, and
     * it does not keep the JVM alive.
     */
    private final ExecutorService renderer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gallery renderer");
        t.setDaemon(true);
        return t;
    });
    private JPopupMenu popup;

    /**
     * @param selection the catalog selection whose items "Import item" brings into the gallery
     */
    public GalleryDocument(Context context, InteriorFile interiors, SelectedItem selection) {
        super(new BorderLayout());
        this.context = context;
        this.sceneSource = interiors;
        this.imageRenderer = new ProgressMonitorDialog.PreviewRenderTask(renderEntries);
        // A gallery that can't be read is only logged; the view still opens.
        try {
            interiors.load();
        } catch (IOException e) {
            log.log(Level.WARNING, "Can't read the gallery " + interiors.file, e);
        }
        background = interiors.getScene();

        treeModel = new GalleryTreeModel(selection);
        tree = new ExpandedTree(treeModel);
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean focus) {
                Object text = value instanceof TreeItem ? ((TreeItem) value).getName() : value;
                return super.getTreeCellRendererComponent(t, text, sel, expanded, leaf, row, focus);
            }
        });
        tree.addTreeSelectionListener(e -> {
            Object[] path = e.getPath().getPath();
            // Only added paths below the root change the interior. path[1] is always an interior,
            // and path[2], where present, an item imported into it.
            if (e.isAddedPath() && path.length > 1) {
                background = (InteriorFile.Interior) path[1];
                // Keeps the interior file's scene in step with the interior shown.
                sceneSource.scene = background;
                if (path.length > 2 && path[2] instanceof ListProduct)
                    context.productPanel.setProduct(((ListProduct) path[2]).getProduct());
                refresh();
            }
        });

        imageView.addMouseListener(getMouseHandler());
        JScrollPane scroller = new JScrollPane(imageView);
        JTabbedPane tabs = new JTabbedPane();
        JPanel interiorTab = new JPanel(new BorderLayout());
        interiorTab.add(new JScrollPane(tree), BorderLayout.CENTER);
        JPanel anglePanel = new JPanel();
        anglePanel.add(new JLabel(getString("Gallery.angle")));
        anglePanel.add(angleField);
        angleField.addFocusListener(new SelectAllOnFocus());
        // An invalid number puts the last valid angle back into the field.
        angleField.addActionListener(e -> {
            try {
                setAngle(Double.parseDouble(angleField.getText().trim()));
                refresh();
            } catch (NumberFormatException ex) {
                angleField.setText(String.valueOf(settings.angle));
            }
        });
        interiorTab.add(anglePanel, BorderLayout.SOUTH);
        tabs.addTab(getString("Gallery.interiors"), interiorTab);
        tabs.addTab(getString("Gallery.products"), context.productPanel);
        tabs.addTab(getString("Gallery.patterns"), context.objectBrowser);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroller, tabs);
        // Extra width goes to the image side; the tabs keep their size.
        splitPane.setResizeWeight(1.0);
        add(splitPane, BorderLayout.CENTER);

        // nothing chosen yet: the first product and the first pattern
        if (context.productPanel.getProduct() == null && context.productPanel.getModel().getSize() > 0)
            context.productPanel.setProduct(((ListProduct) context.productPanel.getModel().getElementAt(0)).getProduct());
        if (context.objectBrowser.getCurrentItems().parent == null && context.objectBrowser.patterns.length > 0) {
            context.objectBrowser.getCurrentItems().setParent(context.objectBrowser.patterns[0]);
            context.objectBrowser.refresh();
        }
        // a new product or pattern renders again
        context.productPanel.addPropertyChangeListener("product", e -> refresh());
        context.objectBrowser.addPropertyChangeListener("currentItems", e -> refresh());
        // open with the interior shown last
        if (background != null)
            selectInterior(background.name);
    }

    /**
     * The catalog was read again and the patterns replaced (an imported module): the
     * product and pattern lists are filled again, as at start.
     */
    public final void setPatternLibrary(PatternLibrary patternLibrary) {
        context.patternLibrary = patternLibrary;
        context.objectBrowser.setLibrary(patternLibrary);
        context.productPanel.fillCategories();
    }

    public static String getString(String key) {
        return ApplicationConfig.getLocalizedString(key);
    }

    /** The tree of the gallery: the catalog selection, the interiors and the items imported into each. */
    public final class GalleryTreeModel implements TreeModel {
        public final SelectedItem root;
        private final Map imported = new HashMap();
        private final List listeners = new ArrayList();

        public GalleryTreeModel(SelectedItem root) {
            this.root = root;
        }

        /**
         * Root gives the interiors and each interior gives its imported items; every other node
         * has no children. For an interior without items, a fresh empty list is returned, so
         * adding to it changes nothing.
         */
        private List children(Object parent) {
            if (parent == root)
                return sceneSource.interiors;
            if (parent instanceof InteriorFile.Interior) {
                List items = (List) imported.get(((InteriorFile.Interior) parent).name);
                return items != null ? items : new ArrayList();
            }
            return new ArrayList();
        }

        public Object getRoot() {
            return root;
        }

        public Object getChild(Object parent, int index) {
            return children(parent).get(index);
        }

        public int getChildCount(Object parent) {
            return children(parent).size();
        }

        public boolean isLeaf(Object node) {
            // Root and interiors are never leaves, so an interior without items still shows as a
            // folder.
            return !(node == root || node instanceof InteriorFile.Interior);
        }

        public int getIndexOfChild(Object parent, Object child) {
            return children(parent).indexOf(child);
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        public void addTreeModelListener(TreeModelListener l) {
            listeners.add(l);
        }

        public void removeTreeModelListener(TreeModelListener l) {
            listeners.remove(l);
        }

        /**
         * The path from the root to a node; a catalog item not yet in the tree is
         * imported into the interior shown (call reload afterwards).
         */
        public Object[] getPathTo(Object node) {
            // Walks every node from the root. equals, not identity, decides the match.
            for (Enumeration e = new TreeWalkEnumeration(this, root); e.hasMoreElements();) {
                Object element = e.nextElement();
                if (node.equals(element)) {
                    if (element == root)
                        return new Object[] { root };
                    if (element instanceof InteriorFile.Interior)
                        return new Object[] { root, element };
                    // Finds the interior that holds the item, which gives the three-level path.
                    for (int i = 0; i < sceneSource.interiors.size(); i++)
                        if (children(sceneSource.interiors.get(i)).contains(element))
                            return new Object[] { root, sceneSource.interiors.get(i), element };
                }
            }
            // With no interior shown, nothing can be imported, so only the root path comes back.
            if (background == null)
                return new Object[] { root };
            List items = (List) imported.get(background.name);
            if (items == null)
                imported.put(background.name, items = new ArrayList());
            // Side effect: asking for an unknown node imports it. Listeners hear of it only at
            // reload.
            items.add(node);
            return new Object[] { root, background, node };
        }

        /** Tells the tree that the whole structure changed. */
        public void reload() {
            TreeModelEvent event = new TreeModelEvent(this, new Object[] { root });
            // Listeners are told in the reverse order of adding.
            for (int i = listeners.size() - 1; i >= 0; i--)
                ((TreeModelListener) listeners.get(i)).treeStructureChanged(event);
        }
    }

    /** Those of the catalog entries that are not yet imported into the interior shown. */
    public final TreeNode[] getSelectedNodes(TreeNode[] nodes) {
        // With background null, children returns an empty list, so every node is kept.
        List imported = treeModel.children(background);
        List result = new ArrayList();
        for (int i = 0; i < nodes.length; i++) {
            CatalogNode entry = context.catalog.getProducts().findEntry(nodes[i]);
            // Nodes the catalog can't find are kept as well.
            if (entry == null || !imported.contains(entry))
                result.add(nodes[i]);
        }
        return (TreeNode[]) result.toArray(new TreeNode[result.size()]);
    }

    /** Shows the interior of that name. */
    public final boolean selectInterior(String name) {
        InteriorFile.Interior interior = sceneSource.findInterior(name);
        if (interior == null)
            return false;
        background = interior;
        sceneSource.scene = interior;
        TreePath path = new TreePath(treeModel.getPathTo(interior));
        // Selects only when the path differs, because a selection change fires the tree listener,
        // which refreshes.
        if (!path.equals(tree.getSelectionPath()))
            tree.setSelectionPath(path);
        return true;
    }

    public final void setAngle(double angle) {
        settings.angle = angle;
        // Only stores and shows the angle; a new render waits for refresh.
        angleField.setText(String.valueOf(angle));
    }

    public final RenderOptions getRenderOptions() {
        return renderOptions;
    }

    /** The render contexts (PatternRenderContext) of the entries. */
    public final List getRenderContexts() {
        List contexts = new ArrayList(renderEntries.size());
        for (int i = 0; i < renderEntries.size(); i++)
            contexts.add(((RenderEntry) renderEntries.get(i)).context);
        return contexts;
    }

    /**
     * Makes the entry of the interior's floor: the pattern of the pattern browser with
     * the product of the product panel, turned by the angle.
     */
    public final void createRenderEntries() {
        createRenderEntries(background, context.productPanel.getProduct(), context.objectBrowser.getCurrentItems(), settings.angle);
    }

    /** The same for the interior, product, pattern and angle of a choice made earlier. */
    public final void createRenderEntries(InteriorFile.Interior background, CatalogProduct product, InstallableItemList items, double angle) {
        // Always cleared first, so with no interior the list ends up empty.
        renderEntries.clear();
        if (background == null)
            return;
        PatternRenderContext renderContext = new PatternRenderContext(context.catalog, items, product, angle);
        renderContext.settings = renderOptions;
        double w = background.width, d = background.depth;
        // The interior's floor rectangle, in the same corner order as setFloor. Width 4 and depth
        // 3 give (0,0), (4,0), (4,3), (0,3).
        renderContext.area = PolygonArea.fromPoints(new double[][] { { 0, 0 }, { w, 0 }, { w, d }, { 0, d } });
        renderEntries.add(new RenderEntry(renderContext, renderContext.nodeSet, product));
    }

    /** Interior, product, pattern and angle: the name of the cached image. */
    public final String getBaseName() {
        CatalogProduct product = context.productPanel.getProduct();
        InstallableItemList items = context.objectBrowser.getCurrentItems();
        // Needs an interior shown. The angle is rounded, so 44.6 and 45.4 both end in "_45" and
        // share one cached image.
        return background.name + "_" + (product != null ? product.articleNumber : "none") + "_"
            + (items != null && items.parent != null ? items.parent.key : "none") + "_" + Math.round(settings.angle);
    }

    /** The cached image of the current interior, product and pattern; null where no interior is shown. */
    public final File getCacheFile() {
        // Path is cache/<interior name>/<base name>.jpg.
        return background == null ? null : new File(new File(CACHE_DIR, background.name), getBaseName() + ".jpg");
    }

    /** The file of the piece choices that belongs to a cached image. */
    public static File getDataFile(File imageFile) {
        return imageFile == null ? null : withExtension(imageFile, ".dat");
    }

    /** The piece choices of the image shown. */
    public final File getInstallationFile() {
        return getDataFile(getCacheFile());
    }

    /** The file of the edited piece choices that belongs to a choices file. */
    public static File toRegionFile(File dataFile) {
        return withExtension(dataFile, ".region");
    }

    private static File withExtension(File file, String extension) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is replaced: "a.b.jpg" becomes "a.b.dat". A leading dot (dot =
        // 0) counts as part of the name, so ".jpg" becomes ".jpg.dat".
        return new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + extension);
    }

    /** Deletes all cached images and choices. */
    public static void clearCache() throws IOException {
        delete(CACHE_DIR);
    }

    private static void delete(File file) throws IOException {
        // listFiles is null for a plain file or a missing path, so this handles files, whole
        // folders and absent paths alike.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        if (file.exists() && !file.delete())
            throw new IOException("Can't delete " + file);
    }

    public final BufferedImage loadImage(InteriorFile.Interior interior) {
        File file = interior.getImageFile();
        try {
            // The JPEG reader is tried only when ImageIO throws.
            return ImageIO.read(file);
        } catch (IOException e) {
            try {
                return ImageUtilities.readJpeg(file);
            } catch (Exception e1) {
                log.log(Level.SEVERE, "Can't read " + file, e1);
                return null;
            }
        }
    }

    /** Sets the floor of the interior, its photo scaled by scale, on the task's image source. */
    public static void applyBackground(RenderTask task, InteriorFile.Interior interior, double scale) {
        // Scales the photo-pixel corners for a photo of another size: scale 0.5 turns (800, 600)
        // into (400, 300). Width and depth stay in floor units.
        double[][] corners = new double[4][2];
        for (int i = 0; i < 4; i++) {
            corners[i][0] = interior.corners[i][0] * scale;
            corners[i][1] = interior.corners[i][1] * scale;
        }
        task.imageSource.setFloor(corners, interior.width, interior.depth);
    }

    /**
     * Shows the cached image of the current choice, or renders it where there is none.
     */
    public final void refresh() {
        if (background == null) {
            setPreview(null);
            return;
        }
        File cache = getCacheFile();
        // A cached image counts only when its choices file exists too. After a change to the
        // angle, a new render always runs.
        if (!settings.modified && cache.exists() && getInstallationFile().exists()) {
            try {
                setPreview(ImageIO.read(cache));
                // the entries of the image shown, for editing its installation
                renderer.execute(this::createRenderEntries);
                return;
            } catch (IOException e) {
                // An unreadable cache falls through to a new render.
                log.log(Level.WARNING, "Can't read cache entry " + cache, e);
            }
        }
        refreshRegions();
    }

    /**
     * Lays the floor again and renders it; the choices of the pieces come from the
     * choices file, else from the edited region file, else they are new.
     */
    public final void refreshRegions() {
        if (background == null)
            return;
        final File cache = getCacheFile();
        final File data = getInstallationFile();
        final File region = toRegionFile(data);
        final BufferedImage photo = loadImage(background);
        if (photo == null)
            return;
        // Copies of the current choice: the job runs later, when the interior, product, pattern or
        // angle may have changed, and it must match the file names computed here.
        final InteriorFile.Interior interior = background;
        // the choice that the files are named after, kept for the render thread
        final CatalogProduct product = context.productPanel.getProduct();
        final InstallableItemList items = new InstallableItemList();
        context.objectBrowser.getCurrentItems().copyTo(items);
        final double angle = settings.angle;
        // the entries are only changed on the render thread, between two renders
        renderer.execute(() -> {
            createRenderEntries(interior, product, items, angle);
            imageRenderer.setBackgroundImage(photo);
            applyBackground(imageRenderer, interior, 1.0);
            // The choices file first, else the edited region file, else null for new choices.
            new RenderCacheTask(this, progressMonitor, data.exists() ? data : region.exists() ? region : null, cache).run();
            // The choices file is written only when none existed; a render from the region file
            // also stores its choices as .dat.
            if (!data.exists())
                new DataLoader(getRenderContexts()).save(data);
            // From here on, the next refresh may show the cache again.
            settings.modified = false;
        });
    }

    /** Waits until the renders started so far are done. */
    public final void waitForRender() {
        try {
            // An empty job: the single thread runs it only after every job submitted earlier, so
            // get returns once they are done. It must not be called on the render thread, which
            // would then wait for itself.
            Future done = renderer.submit(() -> { });
            done.get();
        } catch (Exception e) {
            log.log(Level.WARNING, "waiting for the renderer", e);
        }
    }

    public final void setPreview(BufferedImage image) {
        imageView.image = image;
        imageView.revalidate();
        imageView.repaint();
    }

    /** Asks for a file and saves the image shown as JPEG, or PNG where the name ends in .png. */
    public final void saveImage() {
        String path = ApplicationConfig.getProperty("LastVisitedMRU.GalleryImage");
        JFileChooser fc = new JFileChooser(path);
        fc.setSelectedFile(new File(fc.getCurrentDirectory(), getBaseName() + ".jpg"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File file = fc.getSelectedFile();
        ApplicationConfig.setProperty("LastVisitedMRU.GalleryImage", file.getAbsoluteFile().getParent());
        try {
            saveImage(imageView.image, file);
        } catch (IOException e) {
            log.log(Level.SEVERE, "Can't save " + file, e);
        }
    }

    public static void saveImage(BufferedImage image, File file) throws IOException {
        // Only a name ending in .png, in any case, writes PNG. Every other name gets JPEG,
        // whatever its extension.
        if (file.getName().toLowerCase().endsWith(".png")) {
            ImageIO.write(image, "png", file);
            return;
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            ImageUtilities.writeImage(image, "jpeg", out, 0.9f);
        }
    }

    /** Copies the interiors into another interior file (to be edited there). */
    public final void fillInterior(InteriorFile interior) {
        // Fields are copied and the corner arrays cloned, so editing the copy's corners leaves the
        // gallery's unchanged.
        interior.file = sceneSource.file;
        interior.interiors.clear();
        for (int i = 0; i < sceneSource.interiors.size(); i++) {
            InteriorFile.Interior from = (InteriorFile.Interior) sceneSource.interiors.get(i);
            InteriorFile.Interior copy = new InteriorFile.Interior(from.name, from.folder);
            copy.image = from.image;
            copy.width = from.width;
            copy.depth = from.depth;
            for (int c = 0; c < 4; c++)
                copy.corners[c] = (double[]) from.corners[c].clone();
            interior.interiors.add(copy);
        }
        // The scene is looked up by name in the new list, so it is the copy, not the gallery's
        // interior.
        interior.scene = background != null ? interior.findInterior(background.name) : null;
    }

    /** Reads the interiors again and shows the current one. */
    public final void reload() throws IOException {
        // Describes each interior by name before loading, for the comparison after it.
        Map before = new HashMap();
        for (int i = 0; i < sceneSource.interiors.size(); i++)
            before.put(((InteriorFile.Interior) sceneSource.interiors.get(i)).name, describe((InteriorFile.Interior) sceneSource.interiors.get(i)));
        sceneSource.load();
        // an interior with another photo or floor: its cached images are stale
        for (int i = 0; i < sceneSource.interiors.size(); i++) {
            InteriorFile.Interior interior = (InteriorFile.Interior) sceneSource.interiors.get(i);
            // An interior that is new has no entry before, so it counts as changed and any folder
            // of that name is deleted.
            if (!describe(interior).equals(before.get(interior.name)))
                delete(new File(CACHE_DIR, interior.name));
        }
        background = sceneSource.getScene();
        treeModel.reload();
        tree.expandTree();
        // With no interior shown, or one no longer found, refresh runs here: it clears the view or
        // renders again.
        if (background == null || !selectInterior(background.name))
            refresh();
    }

    private static String describe(InteriorFile.Interior interior) {
        // Photo, corners, width and depth: a change in any of them changes this string.
        return interior.image + " " + java.util.Arrays.deepToString(interior.corners) + " " + interior.width + " " + interior.depth;
    }

    /** Right click on an image: the image actions of the gallery. */
    public final java.awt.event.MouseListener getMouseHandler() {
        return new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent e) {
                // Both press and release are checked, because which of them is the popup trigger
                // depends on the platform.
                show(e);
            }

            public void mouseReleased(java.awt.event.MouseEvent e) {
                show(e);
            }

            private void show(java.awt.event.MouseEvent e) {
                if (!e.isPopupTrigger())
                    return;
                // The menu is made on first use and reused afterwards.
                if (popup == null) {
                    popup = new JPopupMenu();
                    popup.add(BaseAction.getInstance(SaveImageAsAction.class));
                    popup.add(BaseAction.getInstance(PrintImageAction.class));
                    popup.add(BaseAction.getInstance(BrowseImageAction.class));
                }
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        };
    }
}
