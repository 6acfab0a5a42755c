package com.belretra.parkettstudio;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Wall;
import com.belretra.eroom.representation.Representation2D;
import com.belretra.eroom.representation.Window2D;
import com.belretra.eroom.undoable.DeleteWallComponentAction;
import com.belretra.generic_client.B3DClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Timer;
import com.belretra.util.TimerEvent;
import com.belretra.util.TimerListener;
import com.belretra.util.UndoManager;
import com.belretra.xml.XMLUtilities;

import esign.ActionContext;
import esign.ActionMenuBuilder;
import esign.CatalogItem;
import esign.CatalogStore;
import esign.DatabaseManager;
import esign.ErrorDialogs;
import esign.GalleryDocument;
import esign.HistoryAction;
import esign.InteriorFile;
import esign.ObjectBrowser;
import esign.OptiAufmassImporter;
import esign.PatternLibrary;
import esign.Point;
import esign.ProductPanel;
import esign.ProductRegistryView;
import esign.ProgressMonitor;
import esign.Rect;
import esign.RedoAction;
import esign.SimpleProgressMonitor;
import esign.View3DPanel;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Parkett Studio: plant Parkettboeden. Das Hauptfenster zeigt im Konstruktionsmodus
 * den Plan und die 3D-Ansicht des Projekts, im Galeriemodus die Galerie. Mit der
 * Option <code>-arcon DATEI</code> startet das Programm im ArCon-Modus: ArCon
 * uebergibt das Projekt in DATEI, Commit schreibt es zurueck.
 */
public class ParkettstudioClient extends B3DClient {
    public static final String CONSTRUCTION = "construction";
    public static final String GALLERY = "gallery";
    public static final String CATALOG_FILE = "data/catalog.xml";
    public static final String PATTERN_FILE = "data/patterns.properties";

    public boolean arConMode;
    /** the project file that ArCon handed over */
    public File arConFile;

    public Action undoTarget;
    public Action redoTarget;
    /** deletes the window that is active in the plan */
    public Action deleteTarget;

    public Project model = new Project();
    public File currentFile;
    /** changed since it was last saved (apart from the undo history) */
    public boolean modified;

    public CatalogStore catalog;
    public PatternLibrary patternLibrary;
    public DatabaseManager databaseManager;

    /** the construction mode: plan and 3D view; it also manages the views and edits gallery interiors */
    public ConstructionView constructionView;
    public View3DPanel view3D;
    /** repaints the 3D view while the program runs */
    public Timer updater;

    /** the gallery, null where there is none (ArCon mode, no interiors) */
    public GalleryDocument galleryDocument;
    /** the catalog's products, its model and the program's settings and resources, as the gallery editor gets them */
    public ProductRegistryView catalogList;
    public final ApplicationConfig settings = ApplicationConfig.instance;
    public final ApplicationConfig resources = ApplicationConfig.instance;
    /** the account of the user, named in the licence messages */
    public final String account = System.getProperty("user.name");

    /** the progress of the jobs, at the bottom of the main window */
    public final JProgressBar progressBar = new JProgressBar();
    private String mode = CONSTRUCTION;
    /** one tab per mode: choosing a tab shows its mode */
    private final JTabbedPane modes = new JTabbedPane();

    public ParkettstudioClient() {
        frame = new JFrame();
        // Closing the window ends the program only when close() agrees, so cancelling the save
        // question keeps it open.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (close())
                    exit();
            }
        });
        undoTarget = new HistoryAction(new ActionContext(UndoManager.getInstance())) {
            public void init() {
                super.init();
                setText(getString("UndoAction.text"));
            }

            public boolean canRun() {
                // Undo is offered only while the history's m_index is 0 or more.
                return getHistory().m_index >= 0;
            }

            public void run() {
                getHistory().undo();
            }
        };
        redoTarget = new RedoAction(new ActionContext(UndoManager.getInstance()));
        deleteTarget = new AbstractAction(getString("DeleteAction.text")) {
            public void actionPerformed(ActionEvent e) {
                Representation2D active = constructionView.plan.getGraphicsManager().active;
                // Only a window that is active in the plan is deleted. Any other selection leaves
                // the action without effect.
                if (active instanceof Window2D)
                    new DeleteWallComponentAction(((Window2D) active).window).execute();
            }
        };
    }

    /** loads the data, builds the views and the menus and shows the main window */
    public void start() throws Exception {
        catalog = new CatalogStore();
        catalog.load(CATALOG_FILE);
        // The catalog becomes the shared store before the views are built, so getCatalogModel
        // returns it from here on.
        CatalogStore.setInstance(catalog);
        catalogList = catalog.getProducts();
        patternLibrary = loadPatterns();
        databaseManager = new DatabaseManager();
        // A failed database start is only logged, and the program goes on.
        if (!databaseManager.start(2))
            Log.error("database could not be started");

        constructionView = new ConstructionView();
        view3D = constructionView.view3D;
        modes.addTab(getString("ParkettstudioClient.construction"), constructionView);
        // The gallery tab exists only outside ArCon mode and only when the default interior file
        // exists. It is always tab 1, and construction is tab 0.
        if (!arConMode && InteriorFile.DEFAULT_FILE.exists()) {
            galleryDocument = new GalleryDocument(new GalleryDocument.Context(catalog, new ProductPanel(this, catalog),
                new ObjectBrowser(patternLibrary), patternLibrary),
                new InteriorFile(), catalog.getCategories().rootCategory);
            modes.addTab(getString("ParkettstudioClient.gallery"), galleryDocument);
        }
        frame.getContentPane().add(modes, BorderLayout.CENTER);
        // The listener is added after the tabs, so adding them calls no showMode before the menus
        // exist.
        modes.addChangeListener(e -> showMode(modes.getSelectedIndex() == 0 ? CONSTRUCTION : GALLERY));
        progressBar.setStringPainted(true);
        progressBar.setString("");
        frame.getContentPane().add(progressBar, BorderLayout.SOUTH);

        new ActionMenuBuilder(this);
        actionBuilder.updateMenus();
        // This runs after ActionMenuBuilder because showMode sets the visibility of its menus.
        showMode(CONSTRUCTION);
        updater = new Timer("3D updater", "update", 500);
        updater.addListener(new TimerListener() {
            public void timeIntervalExpired(TimerEvent e) {
                view3D.repaint();
            }
        });

        // The project is opened before the frame is shown, and its model is refreshed once the
        // frame is visible.
        if (arConFile != null)
            openFile(arConFile);
        else
            newProject(false);
        frame.setSize(1100, 750);
        frame.setVisible(true);
        model.refresh();
        updater.start();
    }

    /** the patterns of an installed module (data/patterns.properties), else those of the program */
    private static PatternLibrary loadPatterns() throws IOException {
        File file = new File(PATTERN_FILE);
        // Without the module file, the library is built from the program's own patterns.
        return file.exists() ? new PatternLibrary(new FileInputStream(file)) : new PatternLibrary();
    }

    public static CatalogStore getCatalogModel() {
        return CatalogStore.getInstance();
    }

    public static void main(String[] args) throws Exception {
        final ParkettstudioClient client = new ParkettstudioClient();
        // The bound i + 1 < args.length ignores "-arcon" when it is the last argument, and an
        // empty file name is ignored too. If it is given several times, the last one wins.
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-arcon".equals(args[i]) && args[i + 1].length() > 0) {
                client.arConMode = true;
                client.arConFile = new File(args[i + 1]);
            }
        }
        // start runs on the event thread while the main thread waits. Any failure is shown and
        // ends the program with status 1.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    client.start();
                } catch (Exception e) {
                    Log.exception(e);
                    JOptionPane.showMessageDialog(null, e.toString(), getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    System.exit(1);
                }
            }
        });
    }

    // ---- modes

    public boolean hasMode(String name) {
        // The gallery mode exists only with a gallery document.
        return CONSTRUCTION.equals(name) || (GALLERY.equals(name) && galleryDocument != null);
    }

    public String getMode() {
        return mode;
    }

    public String getViewMode() {
        return getMode();
    }

    public void setMode(String name) {
        // Every name other than CONSTRUCTION means GALLERY, so mode always holds one of the two
        // constants and the == comparisons with them hold.
        mode = CONSTRUCTION.equals(name) ? CONSTRUCTION : GALLERY;
        modes.setSelectedIndex(mode == CONSTRUCTION ? 0 : 1);
    }

    /** switches to the mode and shows its menus and actions */
    public void showMode(String name) {
        if (!hasMode(name))
            return;
        setMode(name);
        ((ActionMenuBuilder) actionBuilder).setMenuVisibility(mode == CONSTRUCTION, mode == GALLERY);
        actionBuilder.updateActions();
    }

    // ---- the project

    public List getFloorRegions() {
        return model.floorRegions;
    }

    public boolean isModified() {
        // The project counts as modified by the flag or by undo steps made since the saved index.
        return modified || !UndoManager.getInstance().isClean();
    }

    /** starts an empty project, asking first to save a modified one if <code>ask</code> */
    public void newProject(boolean ask) {
        if (ask && !askSave())
            return;
        setProject(new Project());
        setCurrentFile(null);
        setDocumentName(getString("ParkettstudioClient.untitled"));
    }

    /** makes the project the current one, lays its regions and shows it */
    public void setProject(Project project) {
        model = project;
        modified = false;
        // A new project starts with an empty history counted as saved, and with modified false.
        UndoManager.getInstance().clear();
        UndoManager.getInstance().updateSavedIndex(false);
        model.refresh();
    }

    /** asks to save a modified project; false if the user cancels */
    public boolean askSave() {
        if (!isModified())
            return true;
        int answer = JOptionPane.showConfirmDialog(frame, getString("CloseAction.save.message"), getString("MESSAGE"),
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Yes returns the result of save, which is false if the user cancels the file dialog or
        // writing fails. No returns true. Cancel, or closing the dialog, returns false.
        if (answer == JOptionPane.YES_OPTION)
            return save();
        return answer == JOptionPane.NO_OPTION;
    }

    public boolean openFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Any failure, including a file that holds no Project, shows the error and returns
            // false. A failure before setProject leaves the current project unchanged.
            Project project = (Project) createXStream().fromXML(in);
            setProject(project);
            // In ArCon mode currentFile stays unset, so save asks for a file and only Commit
            // writes ArCon's file.
            if (!arConMode)
                setCurrentFile(file);
            setDocumentName(file.getName());
            ApplicationConfig.setProperty("B3DClient.currentPath", file.toString());
            return true;
        } catch (Exception e) {
            Log.exception(e);
            ErrorDialogs.showUnsupportedFile(file);
            return false;
        }
    }

    /** asks to save a modified project (not in ArCon mode) and shuts the database down; false if the user cancels */
    public boolean close() {
        // In ArCon mode nothing is asked. The database is shut down either way.
        if (!arConMode && !askSave())
            return false;
        DatabaseManager.shutdown();
        return true;
    }

    /** saves to the current file, asking for one the first time */
    public boolean save() {
        File file = currentFile;
        if (file == null && (file = chooseSaveFile(".xml")) == null)
            return false;
        if (!saveToFile(file))
            return false;
        setCurrentFile(file);
        setDocumentName(file.getName());
        return true;
    }

    /** asks for the file to save to, with the extension added where the name lacks it; null if the user cancels */
    private File chooseSaveFile(String extension) {
        JFileChooser chooser = new JFileChooser(ApplicationConfig.getProperty("B3DClient.currentPath"));
        if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
            return null;
        File file = chooser.getSelectedFile();
        // The extension test ignores case: "plan.XML" is kept as it is, and "plan" becomes
        // "plan.xml".
        return file.getName().toLowerCase().endsWith(extension) ? file : new File(file.getPath() + extension);
    }

    public boolean saveToFile(File file) {
        // Missing parent folders are created first. Only IOException is caught here.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            createXStream().toXML(model, new OutputStreamWriter(out, StandardCharsets.UTF_8));
            // The project is marked as saved only after the XML has been written.
            modified = false;
            UndoManager.getInstance().updateSavedIndex(false);
            return true;
        } catch (IOException e) {
            Log.exception(e);
            ErrorDialogs.show(e.toString());
            return false;
        }
    }

    public void setCurrentFile(File file) {
        currentFile = file;
    }

    public void setDocumentName(String name) {
        frame.setTitle(getString("ParkettstudioClient.title") + " - " + name);
    }

    private static XStream createXStream() {
        XStream xstream = XMLUtilities.createXStream();
        xstream.alias("project", Project.class);
        // the points and rectangles of the plan are java.awt.geom types, whose fields XStream may not reflect on: "x y [width height]"
        xstream.registerConverter(new Converter() {
            public boolean canConvert(Class type) {
                return type == Point.class || type == Rect.class;
            }

            public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
                if (value instanceof Point)
                    writer.setValue(((Point) value).x + " " + ((Point) value).y);
                else
                    writer.setValue(((Rect) value).x + " " + ((Rect) value).y + " " + ((Rect) value).width + " " + ((Rect) value).height);
            }

            public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
                String[] v = reader.getValue().trim().split("\\s+");
                double[] d = new double[v.length];
                for (int i = 0; i < v.length; i++)
                    d[i] = Double.parseDouble(v[i]);
                // The numbers follow the order used by marshal: "1.5 2" gives a Point and "0 0 4
                // 3" gives a Rect. A value with too few numbers throws.
                return context.getRequiredType() == Point.class ? new Point(d[0], d[1]) : new Rect(d[0], d[1], d[2], d[3]);
            }
        });
        return xstream;
    }

    /**
     * The name of the root element of an XML file, <code>defaultType</code> if it
     * is no XML file.
     */
    public String getFileType(File file, String defaultType) {
        try (InputStream in = new FileInputStream(file)) {
            XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in);
            while (reader.hasNext()) {
                // The first start element is the root. A file that is no XML, or that has no
                // element, gives defaultType.
                if (reader.next() == XMLStreamConstants.START_ELEMENT)
                    return reader.getLocalName();
            }
        } catch (Exception e) {
            Log.log(Log.DEBUG, file + " is no XML file: " + e);
        }
        return defaultType;
    }

    // ---- jobs of the menus

    /**
     * Creates a rectangular room: four walls and one floor region, laid with the
     * product and the pattern.
     */
    public void createRoom(double width, double length, String productKey, String patternKey) {
        Project project = new Project();
        // Example: width 4 and length 3 give corners (0,0), (4,0), (4,3), (0,3), which are also
        // the region's points in this order.
        double[][] corners = {{0, 0}, {width, 0}, {width, length}, {0, length}};
        FloorRegion region = new FloorRegion(getString("ParkettstudioClient.room"));
        for (int i = 0; i < 4; i++) {
            Point a = new Point(corners[i][0], corners[i][1]);
            Point b = new Point(corners[(i + 1) % 4][0], corners[(i + 1) % 4][1]);
            // clockwise, so that the depth of the walls lies outside the room
            project.walls.addElement(new Wall(b, a, 2.5, OptiAufmassImporter.WALL_DEPTH));
            region.points.addElement(a);
        }
        region.productKey = productKey;
        region.patternKey = patternKey;
        project.floorRegions.addElement(region);
        setProject(project);
        // This is set after setProject, which clears the flag, so the new room counts as unsaved.
        modified = true;
    }

    /** the wizard: asks for the size of a room, its product and pattern, and creates it */
    public void runWizard() {
        JTextField width = new JTextField("4", 6);
        JTextField length = new JTextField("3", 6);
        CatalogItem[] products = catalog.getProducts().getItems(0, catalog.getProducts().getItemCount());
        JComboBox productBox = new JComboBox(products);
        JComboBox patternBox = new JComboBox(patternLibrary.getKeys());
        JPanel panel = new JPanel(new GridLayout(4, 2, 4, 4));
        panel.add(new JLabel(getString("Wizard.width")));
        panel.add(width);
        panel.add(new JLabel(getString("Wizard.length")));
        panel.add(length);
        panel.add(new JLabel(getString("Wizard.product")));
        panel.add(productBox);
        panel.add(new JLabel(getString("Wizard.pattern")));
        panel.add(patternBox);
        // The dialog reuses the same panel, so after an invalid size it shows the text as typed.
        // Cancel ends the wizard.
        while (JOptionPane.showConfirmDialog(frame, panel, getString("WizardAction.text"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            double w = parseSize(width.getText());
            double l = parseSize(length.getText());
            if (w > 0 && l > 0) {
                // Cancelling the save question also ends the wizard, and no room is created.
                if (askSave()) {
                    createRoom(w, l, ((CatalogItem) productBox.getSelectedItem()).code, (String) patternBox.getSelectedItem());
                    setCurrentFile(null);
                    setDocumentName(getString("ParkettstudioClient.untitled"));
                }
                return;
            }
            JOptionPane.showMessageDialog(frame, getString("Wizard.invalidSize"), getString("MESSAGE"),
                JOptionPane.WARNING_MESSAGE);
        }
    }

    private static double parseSize(String text) {
        try {
            // A decimal comma is accepted: "3,5" gives 3.5. Text that is no number gives -1, which
            // the caller rejects.
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Installs a module: an .rps file is a zip of data files (catalog, patterns,
     * gallery) that is unpacked into the home folder; catalog and patterns are
     * read again.
     */
    public void importModule(File file) {
        File home = new File(System.getProperty("user.dir")).getAbsoluteFile();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                // Canonical paths are compared, so an entry that reaches outside the home folder,
                // for example through "..", stops the import with an exception.
                File target = new File(home, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(home.getCanonicalFile().toPath()))
                    throw new IOException("entry outside the home folder: " + entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    zip.transferTo(out);
                }
            }
            // Catalog and patterns are read again only when every entry has been unpacked. After a
            // failure, the entries written so far stay on disk.
            catalog.clear();
            catalog.load(CATALOG_FILE);
            patternLibrary = loadPatterns();
            if (galleryDocument != null)
                galleryDocument.setPatternLibrary(patternLibrary);
            model.refresh();
        } catch (Exception e) {
            Log.exception(e);
            ErrorDialogs.show(e.toString());
        }
    }

    /** writes the scene of the 3D view as a VRML97 file that the user chooses */
    public void exportToVRML() {
        File file = chooseSaveFile(".wrl");
        if (file == null)
            return;
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            VrmlWriter.write(view3D.browser.root, out);
        } catch (IOException e) {
            Log.exception(e);
            ErrorDialogs.show(e.toString());
        }
    }

    /** ends ArCon mode: Commit (cancel false) writes the project back to ArCon's file; both close */
    public void finishArConstruction(boolean cancel) {
        // If Commit cannot write ArCon's file, the program stays open. Cancel closes without
        // writing.
        if (!cancel && !saveToFile(arConFile))
            return;
        // close asks nothing in ArCon mode, so it always returns true here.
        close();
        exit();
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /** the configuration dialog: the settings the program reads, kept in the settings file */
    public void showConfiguration(int page) {
        String[] keys = {"Retailer.name", "Retailer.street", "Retailer.postcode", "Retailer.city", "Retailer.country",
            "Retailer.phone", "Retailer.email", "Retailer.web", "Retailer.logo", "Retailer.letterhead",
            "Parkettstudio.updatePath"};
        JTextField[] fields = new JTextField[keys.length];
        JPanel panel = new JPanel(new GridLayout(keys.length, 2, 4, 4));
        for (int i = 0; i < keys.length; i++) {
            String value = ApplicationConfig.getProperty(keys[i]);
            // A missing setting shows as an empty field. On OK every field is stored trimmed, and
            // empty ones are stored as empty strings.
            fields[i] = new JTextField(value == null ? "" : value, 24);
            panel.add(new JLabel(getString("Configuration." + keys[i])));
            panel.add(fields[i]);
        }
        if (JOptionPane.showConfirmDialog(frame, panel, getString("ConfigurationAction.text"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            for (int i = 0; i < keys.length; i++)
                ApplicationConfig.setProperty(keys[i], fields[i].getText().trim());
        }
    }

    /** a progress monitor shown in the progress bar at the bottom of the main window */
    public ProgressMonitor createProgressBarMonitor(boolean cancelable) {
        return new SimpleProgressMonitor() {
            public void beginTask(String name, int totalWork) {
                super.beginTask(name, totalWork);
                // The maximum is at least 1, so a task with 0 or less total work still gives a
                // valid bar.
                progressBar.setMaximum(Math.max(totalWork, 1));
                progressBar.setValue(0);
                progressBar.setString(name);
                // The bar is painted at once, so it updates even while the calling code keeps the
                // event thread busy.
                progressBar.paintImmediately(progressBar.getBounds());
            }

            public void internalWorked(double work) {
                super.internalWorked(work);
                // The work done is cut to whole units, so 2.7 shows as 2.
                progressBar.setValue((int) worked);
                progressBar.paintImmediately(0, 0, progressBar.getWidth(), progressBar.getHeight());
            }

            public void done() {
                super.done();
                // When the task is done, the bar is reset to zero with no text.
                progressBar.setValue(0);
                progressBar.setString("");
            }
        };
    }
}
