package com.belretra.parkettstudio;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.eroom.representation.GraphicsManager;
import com.belretra.eroom.representation.PlanEditor;
import com.belretra.eroom.representation.Wall3D;
import com.belretra.eroom.representation.Window2D;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.DeleteRetargetAction;
import com.belretra.generic_client.actions.ExitAction;
import com.belretra.generic_client.actions.OpenAction;
import com.belretra.generic_client.actions.RedoRetargetAction;
import com.belretra.generic_client.actions.UndoRetargetAction;
import com.belretra.parkettstudio.actions.*;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import esign.BoundsUtil;
import esign.Choice;
import esign.FileListEditor;
import esign.FileListMenu;
import esign.LayoutResult;
import esign.OptiAufmassImporter;
import esign.Rect;
import esign.RecentFilesMenuItem;
import esign.RoomTemplatesMenuItem;
import esign.Vec3f;
import esign.X3DNodeBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The menu jobs of the program, each through its action class on the client
 * that main starts (under Xvfb). The dialogs of a job are answered by the test.
 */
public class ParkettstudioClientTest {
    /**
     * The one client of the JVM, shared with GalleryJobsTest; null until startClient runs.
     */
    static ParkettstudioClient client;
    /**
     * The original settings path, put back by closeClient.
     */
    private static String settingsFile;
    /** the gallery of the started client renders into cache/ */
    private static boolean cacheExisted = new File("cache").exists();
    /** the messages of the option panes answered in the last run */
    static final List<Object> shown = new ArrayList<>();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** starts the client once for all test classes of the JVM; it is closed when the JVM ends */
    @BeforeClass
    public static void startClient() throws Exception {
        // Only the first test class to run starts the client.
        if (client != null)
            return;
        settingsFile = ApplicationConfig.settingsFile;
        // Redirected to a temporary file before main, so the tests never read or change the user's
        // settings.
        ApplicationConfig.settingsFile = File.createTempFile("parkettstudio", ".settings").getPath();
        ApplicationConfig.instance.store = null;
        ParkettstudioClient.main(new String[0]);
        // main leaves the started instance in B3DClient.client.
        client = (ParkettstudioClient) B3DClient.client;
        // A shutdown hook, since the client outlives any single test class.
        Runtime.getRuntime().addShutdownHook(new Thread(ParkettstudioClientTest::closeClient));
    }

    private static void closeClient() {
        client.updater.stop();
        new File(ApplicationConfig.settingsFile).delete();
        ApplicationConfig.settingsFile = settingsFile;
        // The cache folder is removed only when this run created it.
        if (!cacheExisted)
            GalleryJobsTest.delete(new File("cache"));
    }

    /** an empty project in construction mode */
    @Before
    public void fresh() throws Exception {
        run(() -> {
            // Construction mode first, then an empty project in it.
            client.showMode(ParkettstudioClient.CONSTRUCTION);
            client.newProject(false);
        });
    }

    @Test
    public void startShowsPlan3DAndTheMenusWithoutTheLicensedOnes() {
        assertTrue(client.frame.isShowing());
        assertEquals(B3DClient.getString("ParkettstudioClient.title") + " - " + B3DClient.getString("ParkettstudioClient.untitled"),
            client.frame.getTitle());
        assertTrue(client.constructionView.plan.getGraphicsManager().getContainer().isShowing());
        assertTrue(client.view3D.isShowing());
        JMenuBar bar = client.frame.getJMenuBar();
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++)
            menus.add(bar.getMenu(i).getText());
        assertTrue(menus.containsAll(Arrays.asList("File", "Edit", "View", "Extras", "Help")));
        assertFalse(menus.contains("Favorites") || menus.contains("Room templates"));
        assertNull(client.menuRegistry.findMenu("FavoritesMenu"));
        assertNull(client.menuRegistry.findMenu("RoomTemplatesMenu"));
        // These actions need a licence or an open project and must start disabled.
        for (Class c : new Class[] {ExportToVRMLAction.class, ShowCustomersAction.class, ImportOptiAufmassAction.class,
            CalculateWasteAction.class, DeleteRetargetAction.class, ArConCommitAction.class, ArConCancelAction.class})
            assertFalse(c.getName(), BaseAction.getInstance(c).isEnabled());
        for (Class c : new Class[] {NewAction.class, OpenAction.class, SaveAction.class, ExitAction.class,
            RunWizardAction.class, ImportModuleAction.class, Maximize3DViewAction.class, ShowConfigurationAction.class})
            assertTrue(c.getName(), BaseAction.getInstance(c).isEnabled());
    }

    @Test
    public void savedProjectOpensUnchangedAndNewAndOpenAskToSaveAModifiedOne() throws Exception {
        run(() -> client.createRoom(4, 3, "P1001", "regular_1_2"));
        File file = new File(temp.getRoot(), "room.xml");
        // Saved as "room" without an extension; the action adds .xml.
        run(action(SaveAction.class), choose(new File(temp.getRoot(), "room")));
        assertTrue(file.isFile());
        assertEquals(file, client.currentFile);
        assertTrue(client.frame.getTitle().endsWith("room.xml"));
        assertFalse(client.isModified());

        run(() -> client.createRoom(5, 5, "P1001", "regular_1_2"));
        Project modified = client.model;
        // Every run clears shown, so the indices below count the option panes of that run only.
        run(action(NewAction.class), press(2)); // Cancel: the project stays
        assertSame(modified, client.model);
        run(action(OpenAction.class), press(2)); // Cancel: nothing is opened
        assertSame(modified, client.model);
        File flat = writeFlat(KITCHEN); // no project: a message, the project stays
        // No to the save question, then the chooser, then OK on the error message; the message is
        // therefore shown.get(1).
        run(action(OpenAction.class), press(1), choose(flat), press(0));
        assertEquals(MessageFormat.format(B3DClient.getString("ErrorDialogs.unsupportedFile"), flat.getName()), shown.get(1));
        assertSame(modified, client.model);
        run(action(NewAction.class), press(1)); // No: an empty project
        assertTrue(client.model.walls.isEmpty() && client.model.floorRegions.isEmpty());
        assertNull(client.currentFile);

        run(action(OpenAction.class), choose(file));
        assertEquals(4, client.model.walls.size());
        File again = new File(temp.getRoot(), "again.xml");
        run(() -> client.saveToFile(again));
        // Loading and saving again must give the same bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(again.toPath()));
    }

    @Test
    public void wizardRefusesBadSizesAndLaysARectangularRoom() throws Exception {
        // An empty width, then -2, are each refused with a message closed by OK; shown alternates
        // form, message, form, message, form.
        run(action(RunWizardAction.class), press(0, "", "3"), press(0), press(0, "-2", "3"), press(0), press(0, "5", "4"));
        assertEquals(B3DClient.getString("Wizard.invalidSize"), shown.get(1));
        assertEquals(B3DClient.getString("Wizard.invalidSize"), shown.get(3));
        assertEquals(4, client.model.walls.size());
        assertEquals(1, client.model.floorRegions.size());
        FloorRegion region = (FloorRegion) client.model.floorRegions.get(0);
        // Area 20 = 5 x 4; abs, since the sign follows the direction of the outline.
        assertEquals(20, Math.abs(region.getArea()), 1e-9);
        assertFalse(((X3DNodeBase) client.model.layouts.get(region)).placedItems.isEmpty());
        assertFalse(region.getInstalledItems().isEmpty());
        assertFalse(client.constructionView.plan.plan.children.isEmpty());
        // the laid floor in 3D: the engine's own node, 5 x 4 m on the scene's floor
        Choice floor = ((LayoutResult) ((X3DNodeBase) client.model.layouts.get(region)).renderer).node;
        assertTrue(Arrays.asList(client.view3D.browser.root.getChildren()).contains(floor));
        Vec3f min = new Vec3f(), max = new Vec3f();
        BoundsUtil.computeBounds(new Choice[] {floor}, min, max);
        // Plan x and y become scene x and z: 5 m across x, 4 m across z.
        assertEquals(5, max.x - min.x, 1e-3);
        assertEquals(4, max.z - min.z, 1e-3);
    }

    @Test
    public void optiAufmassFlatFileBecomesWallsAndRegionsOtherFilesAreRefused() throws Exception {
        File flat = writeFlat(KITCHEN);
        run(action(ImportOptiAufmassAction.class), choose(flat));
        assertEquals(4, client.model.walls.size());
        assertEquals("Kitchen", ((FloorRegion) client.model.floorRegions.get(0)).getName());
        assertFalse(((FloorRegion) client.model.floorRegions.get(0)).getInstalledItems().isEmpty());
        assertEquals(1, ((Wall) client.model.walls.get(0)).getWallComponents().size());
        // The window runs from 1 to 2.2 = x 1 + width 1.2 along the wall.
        assertArrayEquals(new double[] {1, 2.2}, windowEnds(), 1e-9);
        // the same edge 0 in a room whose points run the other way round
        run(action(ImportOptiAufmassAction.class), choose(writeFlat(KITCHEN.replace("y=\"3\"", "y=\"-3\""))));
        assertArrayEquals(new double[] {1, 2.2}, windowEnds(), 1e-9);

        File other = temp.newFile("other.xml");
        Files.write(other.toPath(), "<project/>".getBytes(StandardCharsets.UTF_8));
        Project before = client.model;
        // A file that is not an OptiAufmass flat gives one message; the project stays the same
        // object.
        run(action(ImportOptiAufmassAction.class), choose(other), press(0));
        assertEquals(MessageFormat.format(B3DClient.getString("ErrorDialogs.unsupportedFile"), "other.xml"), shown.get(0));
        assertSame(before, client.model);
    }

    @Test
    public void vrmlExportWritesTheScene() throws Exception {
        run(() -> client.createRoom(4, 3, "P1001", "regular_1_2"));
        // The action adds .wrl to the chosen name.
        run(action(ExportToVRMLAction.class), choose(new File(temp.getRoot(), "scene")));
        String vrml = new String(Files.readAllBytes(new File(temp.getRoot(), "scene.wrl").toPath()), StandardCharsets.UTF_8);
        assertTrue(vrml.startsWith("#VRML V2.0 utf8"));
        assertTrue(vrml.contains("IndexedFaceSet"));
    }

    @Test
    public void wasteHasOneRowPerRegionAndNoRegionCancels() throws Exception {
        // With no region the calculation is cancelled with a message.
        run(action(CalculateWasteAction.class), press(0));
        assertEquals(B3DClient.getString("ParkettstudioClient.blend.canceled.message"), shown.get(0));

        run(() -> client.createRoom(4, 3, "P1001", "regular_1_2"));
        List<Object> row = new ArrayList<>();
        run(action(CalculateWasteAction.class), dialog -> {
            JTable table = find(dialog, JTable.class).get(0);
            assertEquals(1, table.getRowCount());
            for (int i = 0; i < table.getColumnCount(); i++)
                row.add(table.getValueAt(0, i));
            click(dialog, B3DClient.getString("CLOSE"));
        });
        assertEquals(B3DClient.getString("ParkettstudioClient.room"), row.get(0));
        // For the 4 x 3 room: 14 = 2 x (4 + 3), 12 = 4 x 3.
        assertEquals(14, (Double) row.get(1), 1e-9);
        assertEquals(12, (Double) row.get(2), 1e-9);
        assertTrue((Double) row.get(3) >= 12 * 0.99);
        // Column 4, once below 0 raised to 0, equals column 3 / 12 - 1, e.g. 13.2 / 12 - 1 = 0.1.
        assertEquals((Double) row.get(3) / 12 - 1, Math.max(0, (Double) row.get(4)), 1e-9);
    }

    @Test
    public void maximize3DViewTogglesTheViewAndItsEntry() throws Exception {
        Action action = BaseAction.getInstance(Maximize3DViewAction.class);
        Component plan = client.constructionView.plan.getGraphicsManager().getContainer();
        int width = plan.getWidth();
        run(action(Maximize3DViewAction.class));
        run(client.frame::validate);
        assertTrue(client.view3D.isMaximized());
        assertFalse(plan.isVisible());
        assertEquals(B3DClient.getString("Maximize3DViewAction.restore"), action.getValue(Action.NAME));
        run(action(Maximize3DViewAction.class));
        run(client.frame::validate);
        assertFalse(client.view3D.isMaximized());
        assertTrue(plan.isVisible());
        // Restoring must give the plan its former width again.
        assertEquals(width, plan.getWidth());
        assertEquals(B3DClient.getString("Maximize3DViewAction.text"), action.getValue(Action.NAME));
    }

    @Test
    public void windowDragMovesItAlongItsWallOnEveryWallAndIsUndoneAndRedone() throws Exception {
        // a room with walls along x and y, against x and y, and a slanted one; a window on each
        String room = "<point x=\"0\" y=\"0\"/><point x=\"4\" y=\"0\"/><point x=\"4\" y=\"3\"/><point x=\"1\" y=\"3\"/><point x=\"0\" y=\"2\"/>";
        for (int i = 0; i < 5; i++)
            room += "<window wall=\"" + i + "\" x=\"0.3\" y=\"0.9\" width=\"0.6\" height=\"1.3\"/>";
        File flat = writeFlat(room);
        run(() -> new OptiAufmassImporter(client).importFile(flat, true));
        GraphicsManager manager = client.constructionView.plan.getGraphicsManager();
        // Pixels per model unit at the plan's current scale.
        double pixels = client.constructionView.plan.getScale() * PlanEditor.PIXELS_PER_UNIT;
        for (Object each : client.model.walls) {
            Wall wall = (Wall) each;
            Window window = (Window) wall.getWallComponents().get(0);
            double ux = (wall.getPoint(1).x - wall.getPoint(0).x) / wall.getWidthInternal();
            double uy = (wall.getPoint(1).y - wall.getPoint(0).y) / wall.getWidthInternal();
            // A 30 pixel drag along the wall, rounded to whole pixels; the slanted wall gets dx =
            // dy = -21.
            int dx = (int) Math.round(30 * ux), dy = (int) Math.round(30 * uy);
            java.awt.Point at = pick(window);
            double start = window.getFrontShape().x;
            run(() -> {
                mouse(manager, MouseEvent.MOUSE_PRESSED, at.x, at.y); // drags its measure line
                // A half-way drag first, then the full one, before the release.
                mouse(manager, MouseEvent.MOUSE_DRAGGED, at.x + dx / 2, at.y + dy / 2);
                mouse(manager, MouseEvent.MOUSE_DRAGGED, at.x + dx, at.y + dy);
                mouse(manager, MouseEvent.MOUSE_RELEASED, at.x + dx, at.y + dy);
            });
            double moved = window.getFrontShape().x;
            // Expected move: the drag projected on the wall direction, in units; for the slanted
            // wall 2 x 21 x 0.7071 = 29.7 pixels.
            assertEquals((dx * ux + dy * uy) / pixels, moved - start, 1e-9);
            run(action(UndoRetargetAction.class));
            assertEquals(start, window.getFrontShape().x, 1e-9);
            assertTrue(BaseAction.getInstance(RedoRetargetAction.class).isEnabled());
            run(action(RedoRetargetAction.class));
            assertEquals(moved, window.getFrontShape().x, 1e-9);
        }
    }

    @Test
    public void deleteTakesTheActiveWindowOutOfItsWallAndUndoPutsItBack() throws Exception {
        File flat = writeFlat(KITCHEN);
        // The first import gives a window to activate; the second replaces the project, so nothing
        // is active.
        run(() -> new OptiAufmassImporter(client).importFile(flat, true));
        pick((Window) ((Wall) client.model.walls.get(0)).getWallComponents().get(0));
        run(() -> new OptiAufmassImporter(client).importFile(flat, true)); // another project: nothing active
        // Saved, so isModified stays false unless something is deleted.
        run(() -> client.saveToFile(new File(temp.getRoot(), "kitchen.xml")));
        Wall wall = (Wall) client.model.walls.get(0);
        Window window = (Window) wall.getWallComponents().get(0);
        Window2D window2D = view(window.getRepresentations(), Window2D.class);
        Wall3D wall3D = view(wall.getRepresentations(), Wall3D.class);
        run(action(DeleteRetargetAction.class)); // nothing active: nothing deleted
        assertFalse(client.isModified());

        Runnable deleted = () -> {
            assertTrue(wall.getWallComponents().isEmpty() && client.isModified());
            assertFalse(client.constructionView.plan.plan.children.contains(window2D.node));
            assertEquals(1, wall3D.wallGroup.getChildren().length); // without the window's node
            // 8 corners x 3 coordinates: the wall without its opening.
            assertEquals(8 * 3, wall3D.vertices.length); // the closed wall's box
        };
        pick(window);
        run(action(DeleteRetargetAction.class));
        deleted.run();
        run(action(UndoRetargetAction.class));
        assertEquals(Arrays.asList(window), wall.getWallComponents());
        assertTrue(client.constructionView.plan.plan.children.contains(window2D.node));
        assertEquals(2, wall3D.wallGroup.getChildren().length);
        run(action(RedoRetargetAction.class));
        deleted.run();
    }

    @Test
    public void configurationIsKeptInTheSettingsFile() throws Exception {
        // The typed retailer name must reach the settings file; the second opening must show it
        // and is cancelled.
        run(action(ShowConfigurationAction.class), press(0, "Test Retailer"));
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream(ApplicationConfig.settingsFile)) {
            settings.load(in);
        }
        assertEquals("Test Retailer", settings.getProperty("Retailer.name"));
        List<String> field = new ArrayList<>();
        run(action(ShowConfigurationAction.class), dialog -> {
            field.add(find(dialog, JTextField.class).get(0).getText());
            press(1).accept(dialog);
        });
        assertEquals("Test Retailer", field.get(0));
    }

    @Test
    public void helpFileShipsAndLicenceChangeMovesTheLicenceFile() throws Exception {
        assertTrue(new File(ApplicationConfig.getLocalizedString("HelpMenuEntry.file")).isFile());
        run(action(ShowHelpTopicsAction.class)); // no viewer here: logged, no message
        try {
            // A missing file must raise FileNotFoundException rather than open a viewer.
            Utilities.openFile("no/such/help.html");
            fail();
        } catch (FileNotFoundException expected) {
        }

        File licence = new File("license.exw");
        File old = new File("license.old");
        // Skipped when either file exists, since finally deletes both.
        assumeFalse(licence.exists() || old.exists()); // never touch a real licence
        try {
            Files.write(licence.toPath(), "key".getBytes(StandardCharsets.UTF_8));
            // No keeps the licence where it is; Yes moves it to license.old with its content.
            run(action(ChangeLicenseAction.class), press(1));
            assertTrue(licence.exists() && !old.exists());
            run(action(ChangeLicenseAction.class), press(0));
            assertFalse(licence.exists());
            assertEquals("key", new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8));
        } finally {
            licence.delete();
            old.delete();
        }
    }

    @Test
    public void favoritesAndTemplatesAreAddedListedOpenedRenamedAndDeleted() throws Exception {
        // A menu item as the licensed menu would insert it, added to a throwaway menu so its list
        // of favorites is filled.
        FileListMenu list = run(() -> {
            FileListMenu menu = new RecentFilesMenuItem(); // as ActionMenuBuilder inserts it when licensed
            menu.addToMenu(new JMenu(), 0);
            return menu;
        });
        // A unique name, so no favorite or template already on disk is touched.
        String name = "test" + System.nanoTime();
        File file = new File("favorites", name + ".xml");
        File renamed = new File("favorites", name + "b.xml");
        try {
            run(() -> client.createRoom(4, 3, "P1001", "regular_1_2"));
            run(action(AddFavoriteFileAction.class), press(0, name));
            byte[] saved = Files.readAllBytes(file.toPath());
            assertTrue(client.frame.getTitle().endsWith(name + ".xml"));
            run(() -> client.createRoom(5, 4, "P1001", "regular_1_2"));
            // Saving again under the same name asks whether to overwrite; No keeps the first
            // file's bytes.
            run(action(AddFavoriteFileAction.class), press(0, name), press(1)); // do not overwrite
            assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
            run(action(AddFavoriteFileAction.class), press(0, name), // the question closed: no overwrite either
                dialog -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            assertArrayEquals(saved, Files.readAllBytes(file.toPath()));

            run(() -> client.newProject(false));
            JMenuItem item = entry(list, name);
            run(() -> item.doClick());
            assertEquals(file.getAbsoluteFile(), client.currentFile.getAbsoluteFile());
            // The favorite opens the first saved 4 x 3 room (area 12), not the later 5 x 4 one.
            assertEquals(12, Math.abs(((FloorRegion) client.model.floorRegions.get(0)).getArea()), 1e-9);

            // Rename to name + "b", then delete that, confirmed with OK, then close the editor.
            run(action(EditFavoriteFileAction.class), select(name, "FileListEditor.rename"), press(0, name + "b"),
                select(name + "b", "FileListEditor.delete"), press(0), dialog -> click(dialog, B3DClient.getString("CLOSE")));
            assertFalse(file.exists() || renamed.exists());
            assertNull(entry(list, name));
        } finally {
            file.delete();
            renamed.delete();
        }

        run(() -> new RoomTemplatesMenuItem().addToMenu(new JMenu(), 0));
        File template = new File("templates", name + ".xml");
        try {
            run(action(AddRoomTemplateFileAction.class), press(0, name));
            assertTrue(template.isFile());
        } finally {
            template.delete();
        }
    }

    @Test
    public void arConModeOffersCommitAndCancelCommitWritesBackCancelDoesNot() throws Exception {
        File file = new File(temp.getRoot(), "arcon.xml");
        run(() -> client.createRoom(4, 3, "P1001", "regular_1_2"));
        run(() -> client.saveToFile(file));
        byte[] handedOver = Files.readAllBytes(file.toPath());
        // Permits everything but exit, so the ArCon commit and cancel, which end the program,
        // throw instead.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        ParkettstudioClient arCon = null;
        try {
            // A second client in ArCon mode on the handed-over file; it replaces B3DClient.client.
            ParkettstudioClient.main(new String[] {"-arcon", file.getPath()});
            arCon = (ParkettstudioClient) B3DClient.client;
            assertNotSame(client, arCon);
            assertEquals(4, arCon.model.walls.size());
            for (Class c : new Class[] {NewAction.class, OpenAction.class, ExitAction.class})
                assertFalse(c.getName(), BaseAction.getInstance(c).isEnabled());
            for (Class c : new Class[] {ArConCommitAction.class, ArConCancelAction.class})
                assertTrue(c.getName(), BaseAction.getInstance(c).isEnabled());

            ParkettstudioClient host = arCon;
            run(() -> host.createRoom(6, 5, "P1001", "regular_1_2"));
            // Cancel must leave the handed-over bytes unchanged and dispose the frame.
            assertExits(action(ArConCancelAction.class));
            assertArrayEquals(handedOver, Files.readAllBytes(file.toPath()));
            assertFalse(arCon.frame.isDisplayable());
            // Commit must write the 6 x 5 room back to the file.
            assertExits(action(ArConCommitAction.class));
        } finally {
            System.setSecurityManager(null);
            if (arCon != null)
                arCon.updater.stop();
            // The first client is made current again, and its action states are brought back in
            // line with it.
            B3DClient.client = client;
            run(() -> {
                client.actionBuilder.updateActions();
                return client.getDatabaseManager().start(2);
            });
        }
        run(() -> client.openFile(file));
        // Area 30 = 6 x 5: the committed room.
        assertEquals(30, Math.abs(((FloorRegion) client.model.floorRegions.get(0)).getArea()), 1e-9);
    }

    // ---- the started client and its dialogs

    /** runs a job that ends the program; the security manager of the test refuses the exit */
    private static void assertExits(Runnable job) throws Exception {
        try {
            // The refused exit reaches here as the job's SecurityException, rethrown by run.
            run(job);
            fail("no exit");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void optiAufmassFileWithItsDoctypeIsReadAndAFailedAdditiveImportLeavesTheProject() throws Exception {
        File flat = writeFlat(KITCHEN);
        String text = new String(Files.readAllBytes(flat.toPath()), StandardCharsets.UTF_8);
        // A doctype line before the root must not stop the import.
        Files.write(flat.toPath(), ("<!DOCTYPE flat SYSTEM \"flat.dtd\">" + text).getBytes(StandardCharsets.UTF_8));
        assertTrue(run(() -> new OptiAufmassImporter(client).importFile(flat, true)));
        // the second room has two points only
        Files.write(flat.toPath(), text.replace("</flat>", "<room><point x=\"0\" y=\"0\"/><point x=\"1\" y=\"0\"/></room></flat>")
            .getBytes(StandardCharsets.UTF_8));
        // The added room has two points, so the import fails and the 4 walls and 1 region stay.
        assertFalse(run(() -> new OptiAufmassImporter(client).importFile(flat, false)));
        assertEquals(4, client.model.walls.size());
        assertEquals(1, client.model.floorRegions.size());
    }

    /** a 4 x 3 m room with a window 1.0 to 2.2 m along the edge 0 */
    private static final String KITCHEN = "<point x=\"0\" y=\"0\"/><point x=\"4\" y=\"0\"/><point x=\"4\" y=\"3\"/><point x=\"0\" y=\"3\"/>"
        + "<window wall=\"0\" x=\"1\" y=\"0.9\" width=\"1.2\" height=\"1.3\"/>";

    /** an OptiAufmass file of one room with the given points and windows */
    private File writeFlat(String room) throws IOException {
        File flat = File.createTempFile("room", ".xml", temp.getRoot());
        Files.write(flat.toPath(), ("<flat><room name=\"Kitchen\" product=\"P1001\" pattern=\"regular_1_2\">" + room + "</room></flat>")
            .getBytes(StandardCharsets.UTF_8));
        return flat;
    }

    /** the plan x of the ends of the window of the wall 0, which runs along the x axis */
    private static double[] windowEnds() {
        Wall wall = (Wall) client.model.walls.get(0);
        Rect front = ((Window) wall.getWallComponents().get(0)).getFrontShape();
        // Both ends at wall depth 0, mapped to plan coordinates.
        double[] x = wall.toPlan(new double[][] {{front.x, front.x + front.width}, {0, 0}})[0];
        // Sorted, so the result does not depend on the direction of the wall.
        Arrays.sort(x);
        return x;
    }

    /** clicks the middle of the window in the plan, which activates it; answers that pixel */
    private static java.awt.Point pick(Window window) throws Exception {
        GraphicsManager manager = client.constructionView.plan.getGraphicsManager();
        Rect front = window.getFrontShape();
        // The middle along the window, half-way through the wall's depth.
        double[][] middle = window.getWall().toPlan(new double[][] {{front.x + front.width / 2}, {window.getWall().depth / 2}});
        Point2D at = manager.getViewTransform().transform(new Point2D.Double(middle[0][0], middle[1][0]), null);
        // Truncated to the pixel the mouse events use.
        java.awt.Point pixel = new java.awt.Point((int) at.getX(), (int) at.getY());
        run(() -> {
            mouse(manager, MouseEvent.MOUSE_PRESSED, pixel.x, pixel.y);
            mouse(manager, MouseEvent.MOUSE_RELEASED, pixel.x, pixel.y);
            // Checked in the same event job, right after the click.
            assertSame(window, ((Window2D) manager.active).window);
        });
        return pixel;
    }

    /** the newest view of the given type among the views of an element */
    private static <T> T view(List representations, Class<T> type) {
        // Searches from the newest view; at least one view of the type must exist, else get(-1)
        // throws.
        for (int i = representations.size() - 1; ; i--)
            if (type.isInstance(representations.get(i)))
                return type.cast(representations.get(i));
    }

    static Runnable action(Class actionClass) {
        // Invoked without an event, as from the menu.
        return () -> BaseAction.getInstance(actionClass).actionPerformed(null);
    }

    private static void mouse(GraphicsManager manager, int id, int x, int y) {
        // A left-button event with a click count of 1.
        manager.getContainer().dispatchEvent(new MouseEvent(manager.getContainer(), id, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static JMenuItem entry(FileListMenu list, String name) {
        for (Object item : list.view.items)
            if (((JMenuItem) item).getText().equals(name))
                return (JMenuItem) item;
        // null when no entry has that text.
        return null;
    }

    static void run(Runnable job, Consumer<Dialog>... answers) throws Exception {
        // The Runnable is wrapped as a Callable that answers null.
        run(() -> {
            job.run();
            return null;
        }, answers);
    }

    /**
     * Runs the job on the event thread and answers the dialogs it shows, one
     * answer for each next dialog; returns the job's result when it ended.
     */
    @SafeVarargs
    static <T> T run(Callable<T> job, Consumer<Dialog>... answers) throws Exception {
        // Emptied first, so shown holds the messages of this run only.
        shown.clear();
        // An array so the event-thread lambdas can write back; the end flag is set and read under
        // its monitor.
        Object[] result = new Object[3]; // value, failure, ended
        // Posted, not awaited, so this thread stays free to answer the modal dialogs the job
        // blocks in.
        EventQueue.invokeLater(() -> {
            try {
                result[0] = job.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            synchronized (result) {
                result[2] = true;
                result.notifyAll();
            }
        });
        try {
            Dialog last = null;
            for (Consumer<Dialog> answer : answers) {
                // Each answer waits for a showing dialog other than the one just answered.
                Dialog dialog = last = nextDialog(last);
                EventQueue.invokeLater(() -> {
                    try {
                        answer.accept(dialog);
                    } catch (Throwable t) {
                        // A failing answer is kept as the run's failure, and its dialog is
                        // disposed so the job can go on and end.
                        result[1] = t;
                        dialog.dispose();
                    }
                });
            }
            synchronized (result) {
                // Waits up to 60 s in 100 ms steps for the job to end.
                for (long end = System.currentTimeMillis() + 60000; result[2] == null && System.currentTimeMillis() < end;)
                    result.wait(100);
            }
            assertNotNull("the job did not end", result[2]);
        } finally {
            // Disposes every dialog still showing, so a job blocked in an unanswered dialog
            // returns and the next run starts with none.
            EventQueue.invokeAndWait(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w instanceof Dialog && w.isShowing())
                        w.dispose();
            });
        }
        // Errors, assertion failures among them, are rethrown unchanged; any other failure is
        // thrown as an Exception.
        if (result[1] instanceof Error)
            throw (Error) result[1];
        if (result[1] != null)
            throw (Exception) result[1];
        return (T) result[0];
    }

    /** waits for the newest showing dialog that is not the last one answered */
    private static Dialog nextDialog(Dialog last) throws InterruptedException {
        // Polls every 50 ms for up to 20 s.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            java.awt.Window[] windows = java.awt.Window.getWindows();
            // Only the newest showing dialog counts; when it is the last one answered, the search
            // waits and tries again.
            for (int i = windows.length - 1; i >= 0; i--) {
                if (windows[i] instanceof Dialog && windows[i].isShowing()) {
                    if (windows[i] != last)
                        return (Dialog) windows[i];
                    break;
                }
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** types the texts into the dialog's text fields in turn and presses the option pane's button (0 OK/Yes, 1 No/Cancel, 2 Cancel) */
    static Consumer<Dialog> press(int button, String... texts) {
        return dialog -> {
            List<JTextField> fields = find(dialog, JTextField.class);
            for (int i = 0; i < texts.length; i++)
                fields.get(i).setText(texts[i]);
            // The dialog must hold an option pane; its message is recorded in shown.
            shown.add(find(dialog, JOptionPane.class).get(0).getMessage());
            // The Swing option pane UI names its row of buttons so; the index picks the button in
            // it.
            for (Container area : find(dialog, Container.class))
                if ("OptionPane.buttonArea".equals(area.getName()))
                    ((AbstractButton) area.getComponent(button)).doClick();
        };
    }

    /** sets the file of a file chooser and approves it */
    static Consumer<Dialog> choose(File file) {
        return dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /** selects a file in the list editor and presses its button */
    private static Consumer<Dialog> select(String name, String buttonKey) {
        return dialog -> {
            ((FileListEditor) dialog).list.setSelectedValue(name, false);
            click(dialog, B3DClient.getString(buttonKey));
        };
    }

    static void click(Container dialog, String text) {
        // The first button with that text is pressed; the test fails when there is none.
        for (AbstractButton button : find(dialog, AbstractButton.class))
            if (text.equals(button.getText())) {
                button.doClick();
                return;
            }
        fail("no button " + text);
    }

    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first in component order; a matching container comes before its own children.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }
}
