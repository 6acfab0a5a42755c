package esign;

import static org.junit.Assert.*;

import com.belretra.xml.Document;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class EditorElementsTest {

    /**
     * The property names this class, and the router makes the active tool from it.
     */
    public static class Recorder extends Tool {
        final List events = new ArrayList();

        @Override
        public void mousePressed(MouseEvent event, InteractiveView view) {
            events.add("pressed " + event.getX());
        }
    }

    @Test
    public void eventRouterFeedsTheToolThePropertyPicks() {
        EventRouter router = new EventRouter();
        Viewport viewport = new Viewport();
        router.setViewport(viewport);
        PropertyBase recording = new PropertyBase("rec", "Recorder", (java.awt.Image) null, null, Recorder.class);
        viewport.setProperty(recording);
        Recorder tool = (Recorder) router.activeTool;
        router.dispatchMousePressed(new MouseEvent(viewport, MouseEvent.MOUSE_PRESSED, 0, 0, 7, 8, 1, false), null);
        assertEquals(List.of("pressed 7"), tool.events);

        // A null property falls back to the default tool and deactivates the tool it replaces.
        viewport.setProperty(null);
        assertSame(router.getDefaultTool(), router.activeTool);
        assertFalse(tool.active);

        ToolStyle style = new ToolStyle();
        style.property = recording;
        style.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        // The style sets both the viewport's cursor and a tool of the property's class.
        router.setStyle(style);
        assertSame(style.cursor, viewport.getCursor());
        assertTrue(router.activeTool instanceof Recorder);
    }

    @Test
    public void layoutsContainersAndLayers() {
        ContainerElement box = new ContainerElement();
        box.setBounds(new Rectangle2(0, 0, 100, 50));
        ContainerElement child = new ContainerElement();
        child.setBounds(new Rectangle2(0, 0, 20, 10));
        // Mode 0 centres: (100 - 20) / 2 = 40 and (50 - 10) / 2 = 20.
        new AlignedLayout(box, 0).layout(child);
        assertEquals(new Rectangle2(40, 20, 20, 10), child.getBounds());
        // 0x10 | 4 puts the child in the far corner: 100 - 20 = 80 and 50 - 10 = 40.
        new AlignedLayout(box, 0x10 | 4).layout(child);
        assertEquals(new Rectangle2(80, 40, 20, 10), child.getBounds());
        new AlignedLayout(box, 8 | 1).layout(child);
        assertEquals(new Rectangle2(0, 0, 20, 10), child.getBounds());

        FigureContainer group = new FigureContainer();
        List<String> told = new ArrayList<>();
        group.addListener(() -> told.add("changed"));
        ContainerElement a = new ContainerElement();
        a.setBounds(new Rectangle2(10, 10, 10, 10));
        ContainerElement b = new ContainerElement();
        b.setBounds(new Rectangle2(30, 5, 10, 10));
        group.addChild(a);
        group.addChild(b);
        // The group's bounds enclose its children: x from 10 to 40, y from 5 to 20.
        assertEquals(new Rectangle2(10, 5, 30, 15), group.getBounds());
        group.setBounds(new Rectangle2(0, 0, 1, 1));
        // setBounds moves the group to the new origin but keeps the size its children give it.
        assertEquals(new Rectangle2(0, 0, 30, 15), group.getBounds());
        group.translate(5, 5);
        assertEquals(new Rectangle2(5, 5, 30, 15), group.getBounds());
        group.removeChild(b);
        // These five changes are expected to produce exactly four notifications.
        assertEquals(4, told.size());

        EditorPolicyTest.Part part = new EditorPolicyTest.Part(0, 0, 10, 10);
        SelectionPolicy handles = new ResizableChildPolicy();
        part.installPolicy("select", handles);
        handles.activate();
        ContainerElement layer = (ContainerElement) part.getLayer("Handle Layer");
        // Activation fills the handle layer with nine handles. The item provider reports the same
        // nine, and deactivation empties the layer.
        assertEquals(9, layer.children.size());
        List items = ((ItemProvider) handles.getAdapter(ItemProvider.class)).findItems();
        assertEquals(9, items.size());
        handles.deactivate();
        assertTrue(layer.children.isEmpty());
    }

    @Test
    public void shapeComponentHitTestAndPolygonRoundTrip() {
        ShapeComponent triangle = new ShapeComponent();
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 0);
        path.lineTo(40, 0);
        path.lineTo(0, 40);
        path.closePath();
        triangle.setShape(path);
        // A path from 0 to 40 gives bounds 41 wide and high.
        assertEquals(new Rectangle2(0, 0, 41, 41), triangle.getBounds());
        assertTrue(triangle.containsPoint(5, 5));
        // (35, 35) lies past the hypotenuse, since 35 + 35 > 40.
        assertFalse(triangle.containsPoint(35, 35));

        PointPolygon points = triangle.getPolygon();
        assertEquals(3, points.size);
        triangle.setPolygon(points);
        assertEquals(new Rectangle2(0, 0, 41, 41), triangle.getBounds());
        assertEquals(0, new ShapeComponent().getPolygon().size);
    }

    @Test
    public void circleAndPathDrawAndHit() {
        Document document = new Document();
        CircleElement circle = new CircleElement(null, document);
        Hashtable attributes = new Hashtable();
        attributes.put("cx", "50");
        attributes.put("cy", "40");
        attributes.put("r", "20");
        attributes.put("fill", "#ff0000");
        assertTrue(circle.parseAttributes(attributes));
        // Parsing attributes marks the document modified.
        assertTrue(document.modified);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        circle.renderShape(new Canvas(image.createGraphics()), false);
        assertEquals(Color.RED.getRGB(), image.getRGB(50, 40));
        // (62, 40) is 12 from the centre, inside radius 20. (75, 40) is 25 away and stays black.
        assertEquals(Color.RED.getRGB(), image.getRGB(62, 40));
        assertEquals(0, image.getRGB(75, 40) & 0xffffff);
        attributes.put("fill", "red"); // not #rrggbb
        // Only #rrggbb colours parse. Other forms make parseAttributes return false.
        assertFalse(circle.parseAttributes(attributes));

        SvgPath svg = new SvgPath(null, document);
        GeneralPath line = new GeneralPath();
        line.moveTo(10, 90);
        line.lineTo(90, 90);
        svg.setPath(line);
        svg.setLineWidth(4);
        svg.setLineColor(Color.GREEN);
        svg.render(new Canvas(image.createGraphics()), false);
        assertEquals(Color.GREEN.getRGB(), image.getRGB(50, 90));
        assertSame(svg, svg.hitTest(50, 91));
        assertNull(svg.hitTest(50, 80));
        Hashtable d = new Hashtable();
        d.put("d", "M 0 0 L 1 1");
        try {
            svg.parseAttributes(d);
            fail("the d attribute is not parsed");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void propertiesItemsAndCommands() {
        DefaultDescriptionProperty scale = new DefaultDescriptionProperty();
        assertEquals(PropertyTexts.DESCRIPTION_DEFAULT, scale.getDescription());
        scale.setProperty(ScaleKeys.VALUE_KEY, ScaleKeys.SCALE_PERCENT);
        assertEquals(PropertyTexts.DESCRIPTION_PERCENT, scale.getDescription());
        scale.setProperty(ScaleKeys.VALUE_KEY, ScaleKeys.SCALE_FIXED);
        assertEquals(PropertyTexts.DESCRIPTION_FIXED, scale.getDescription());

        ReplaceItemCommand replace = new ReplaceItemCommand();
        replace.element = scale;
        replace.index = 0;
        // Index 0 replaces the value with null. Undo restores it, and a second undo without an
        // execute throws.
        replace.execute();
        assertNull(scale.getValue(ScaleKeys.VALUE_KEY));
        replace.undo();
        assertEquals(ScaleKeys.SCALE_FIXED, scale.getValue(ScaleKeys.VALUE_KEY));
        try {
            replace.undo();
            fail("undone twice");
        } catch (IllegalStateException expected) {
        }

        PaletteEntry entry = new PaletteEntry("box", "Box", new IoClass(ContainerElement.class), null, null);
        Tool tool = entry.createTool();
        assertTrue(tool instanceof EntryTool);
        // The tool made from an entry carries that entry as its property.
        assertSame(entry, tool.property);

        ContainerElement a = new ContainerElement();
        CollectionFilter filter = new CollectionFilter(List.of(a));
        assertTrue(filter.includes(a));
        assertFalse(filter.includes(new ContainerElement()));
    }
}
