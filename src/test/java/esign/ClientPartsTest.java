package esign;

import static org.junit.Assert.*;

import com.belretra.parquet.pattern.ParquetItem;
import com.belretra.util.Marker;
import com.belretra.util.UndoManager;
import com.belretra.util.UndoableAction;

import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Action;

import org.junit.Test;

public class ClientPartsTest
{
    @Test
    public void redoActionFollowsTheHistoryAndRedoes()
    {
        UndoManager history = new UndoManager();
        RedoAction redo = new RedoAction(new ActionContext(history));
        assertFalse(redo.isEnabled());
        // An array because the anonymous action can only capture effectively final locals; undo
        // and redo count through its one slot.
        final int[] state = {0};
        history.recordAction(new UndoableAction() {
            public void undo() { state[0]--; }
            public void redo() { state[0]++; }
            public void dispose() { }
            public String getDescription() { return "move"; }
        });
        // Undo takes the count to -1 and leaves one step to redo, which enables the action and
        // names it after the step's description.
        history.undo();
        assertTrue(redo.isEnabled());
        assertEquals("Redo move", redo.getValue(Action.NAME));
        // Redo brings the count back to 0. With nothing left to redo, the action turns off and its
        // name drops the description.
        redo.actionPerformed(null);
        assertEquals(0, state[0]);
        assertFalse(redo.isEnabled());
        assertEquals("Redo", redo.getValue(Action.NAME));
    }

    @Test
    public void problemMarkersGetSeverityAndMessageOnTheEventThread() throws Exception
    {
        ProblemMarkerLogger logger = new ProblemMarkerLogger();
        logger.logWarning("careful");
        logger.logSevere("broken");
        // Markers are made on the event thread. Waiting for an empty task there lets the two
        // logged before it finish first.
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        Marker marker = (Marker) logger.markers.get(0);
        // Warnings get severity 1 and severe messages 2, in the order they were logged.
        assertEquals(1, marker.attributes.get("severity"));
        assertEquals("careful", marker.attributes.get("message"));
        assertEquals(2, ((Marker) logger.markers.get(1)).attributes.get("severity"));
    }

    @Test
    public void mouseEventsReachTheOldHandleEventAndToolBarSetsViewCommand()
    {
        final List ids = new ArrayList();
        Component c = new Component() {
            public boolean handleEvent(Event e) { ids.add(e.id); return true; }
        };
        new MouseEventForwarder(c);
        // Modifiers 0, position (3, 4), one click. The forwarder must turn this into the old
        // MOUSE_DOWN id.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 3, 4, 1, false));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 4, 0, false));
        assertEquals("[" + Event.MOUSE_DOWN + ", " + Event.MOUSE_DRAG + "]", ids.toString());

        final int[] command = {-1};
        ViewCommandToolBar bar = new ViewCommandToolBar(0, false, new ViewController() {
            public void setDefaultViewCommand(int c) { command[0] = c; }
        });
        // The constructor already sets command 3, before any button is pressed.
        assertEquals(3, command[0]);
        bar.zoomButton.doClick();
        assertEquals(1, command[0]);
    }

    @Test
    public void ribWriterReadsAGrayTextureGoesPastAMissingOneAndFailsOnAnOutputFileItCannotCreate() throws Exception
    {
        File dir = Files.createTempDirectory("rib").toFile();
        File texture = new File(dir, "wood/P1.png");
        texture.getParentFile().mkdirs();
        BufferedImage gray = new BufferedImage(2, 2, BufferedImage.TYPE_BYTE_GRAY);
        // Every sample is 51 of 255, so the average intensity read back is 51 / 255 = 0.2.
        gray.getRaster().setSamples(0, 0, 2, 2, 0, new int[] {51, 51, 51, 51});
        ImageIO.write(gray, "png", texture);
        File materials = new File(dir, "material.csv");
        Files.write(materials.toPath(), "\"P1\";1;0;4;0;1;0.5\n".getBytes());
        ItemRef ref = new ItemRef("P1", null, new double[][] { { 0, 2, 2, 0 }, { 0, 0, 0.5, 0.5 } }, 0, 0, 0,
            texture.getPath(), null, null, new ParquetItem("P1", 2.0, 0.5), false, 0, 1, false);
        // No file is written for P2.png. The write must go past this item and still end with
        // WorldEnd.
        ItemRef untextured = new ItemRef("P2", null, new double[][] { { 0, 2, 2, 0 }, { 1, 1, 1.5, 1.5 } }, 0, 0, 0,
            new File(dir, "wood/P2.png").getPath(), null, null, new ParquetItem("P2", 2.0, 0.5), false, 0, 1, false);
        RibWriter writer = new RibWriter();
        writer.loadMaterials(materials);
        writer.lightPasses = true;
        writer.outputFile = new File(dir, "out.rib");
        writer.write(new RenderGroup[] { new RenderGroup(Arrays.asList(ref, untextured), new String[0], null, null) });
        String rib = new String(Files.readAllBytes(writer.outputFile.toPath()));
        assertTrue(rib, rib.contains("\"float bumpiness\" 0.5 \"float averageintensity\" 0.2") && rib.contains("WorldEnd"));

        writer.outputFile = new File(dir, "missing/out.rib");
        // Another stream is set so the scene has somewhere else to go. The write must still throw
        // FileNotFoundException, because the output file's folder does not exist.
        writer.out = new PrintStream(new ByteArrayOutputStream());
        try
        {
            writer.write(new RenderGroup[0]);
            fail("the scene went to another stream");
        }
        catch (java.io.FileNotFoundException expected)
        {
        }
    }
}
