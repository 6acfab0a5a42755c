package esign;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class EditorPolicyTest {

    /** A part shown by a plain element with the given bounds. */
    public static class Part extends GraphicalPart {
        final ContainerElement figure = new ContainerElement();

        Part(int x, int y, int w, int h) {
            figure.setBounds(new Rectangle2(x, y, w, h));
        }

        @Override
        public Element createFigure() {
            return figure;
        }
    }

    /** A command that stands for "give the child this constraint". */
    static class Constrain extends Command {
        final Object constraint;

        Constrain(Object constraint) {
            this.constraint = constraint;
        }

        @Override
        public void execute() {
        }

        @Override
        public void undo() {
        }
    }

    static class Layout extends LayoutEditPolicy {
        @Override
        public Command getDefaultCommand(ChangeBoundsRequest req, EditPart child, Object result) {
            return new Constrain(result);
        }

        @Override
        public Command createDefaultCommand() {
            return null; // every child gets its own command above
        }

        @Override
        public Object getPointResult(Point2 point) {
            return point;
        }

        @Override
        public Object getResultFor(Rectangle2 rect) {
            return rect;
        }

        @Override
        public Command createChildCommand(CreationRequest request) {
            return new Constrain(createDropResult(request));
        }
    }

    /**
     * diagram() sets these fields afresh, so each test starts from new parts.
     */
    private static Part parent, a, b;

    private static Layout diagram() {
        parent = new Part(10, 10, 200, 100);
        a = new Part(20, 20, 30, 30);
        b = new Part(60, 20, 30, 30);
        Layout layout = new Layout();
        parent.installPolicy("layout", layout);
        return layout;
    }

    private static Rectangle2 constraint(Command c) {
        return (Rectangle2) ((Constrain) c).constraint;
    }

    @Test
    public void layoutPolicyMakesOneCommandPerChildWithoutGridOffset() {
        Layout layout = diagram();
        ChangeBoundsRequest resize = new ChangeBoundsRequest("resize children");
        resize.editParts = List.of(a, b);
        resize.moveDelta = new Point2(1, 2);
        resize.sizeDelta = new Dimension2(5, 5);
        CompoundCommand both = (CompoundCommand) layout.getCommand(resize);
        assertEquals(2, both.commands.size());
        // a is at (20, 20) and the parent at (10, 10), so it starts at (10, 10) relative. Adding
        // the move (1, 2) gives (11, 12), and the size 30 + 5 gives 35. For b, 60 - 10 + 1 = 51.
        assertEquals(new Rectangle2(11, 12, 35, 35), constraint((Command) both.commands.get(0)));
        assertEquals(new Rectangle2(51, 12, 35, 35), constraint((Command) both.commands.get(1)));

        resize.editParts = List.of(b);
        // A single part gets its own command, not a compound one.
        assertTrue(layout.getCommand(resize) instanceof Constrain);

        AlignmentRequest align = new AlignmentRequest("align children", 8, new Rectangle2(15, 0, 10, 10));
        align.editParts = List.of(a, b);
        CompoundCommand aligned = (CompoundCommand) layout.getCommand(align);
        // b lines up with x = 15, which is 15 - 10 = 5 relative to the parent. Its y stays 20 - 10
        // = 10.
        assertEquals(new Rectangle2(5, 10, 30, 30), constraint((Command) aligned.commands.get(1)));

        CreationRequest create = new CreationRequest("create child");
        create.location = new Point2(50, 60);
        // The drop location is made relative to the parent: (50 - 10, 60 - 10) = (40, 50).
        assertEquals(new Point2(40, 50), layout.createDropResult(create));
        create.size = new Dimension2(8, 9);
        // Once a size is given, the result is a rectangle rather than a point.
        assertEquals(new Rectangle2(40, 50, 8, 9), constraint(layout.getCommand(create)));

        // the container lies in a group whose children's coordinates start at (5, 5)
        FigureGroup group = new FigureGroup();
        group.location = new Point2(5, 5);
        parent.figure.setParent(group);
        // b's relative (51, 12) less the group's origin (5, 5) gives (46, 7).
        assertEquals(new Rectangle2(46, 7, 35, 35), constraint(layout.getCommand(resize)));
    }

    @Test
    public void childPolicyHandlesAndRequestsGoToParent() throws Exception {
        Layout layout = diagram();
        // Without the parent link, a has nowhere to send its request.
        a.parent = parent;
        layout.addPrimaryDragPolicy(a);
        ChangeBoundsRequest resize = new ChangeBoundsRequest("resize");
        resize.sizeDelta = new Dimension2(10, 0);
        // (20 - 10, 20 - 10) = (10, 10) relative, with width 30 + 10 = 40.
        assertEquals(new Rectangle2(10, 10, 40, 30), constraint(a.getCommand(resize)));

        ResizableChildPolicy child = (ResizableChildPolicy) layout.createPrimaryDragPolicy();
        child.setHost(a);
        Item east = ((Layer) child.createSelectionHandles().get(1)).getItem();
        assertEquals("resize", east.key);
        // The east handle sits on the right edge 20 + 30 - 1 = 49, halfway down at 20 + 15 = 35.
        assertEquals(new Point2(49, 35), east);

        // The handle mask is a private field, so it is set through reflection.
        java.lang.reflect.Field mask = ResizableChildPolicy.class.getDeclaredField("handlePositions");
        mask.setAccessible(true);
        mask.setInt(child, 0x10 | 4);
        List masked = child.createSelectionHandles();
        assertEquals(9, masked.size());
        assertEquals("resize", ((Layer) masked.get(2)).requestType); // SE
        mask.setInt(child, 0);
        // Even an empty mask leaves five handles.
        assertEquals(5, child.createSelectionHandles().size());
    }

    @Test
    public void dragFeedbackShownAndErased() {
        Layout layout = diagram();
        ContainerElement feedback = (ContainerElement) parent.getLayer("Feedback Layer");
        CreationRequest create = new CreationRequest("create child");
        // Asking for feedback puts the outline into the feedback layer.
        Element outline = layout.getFeedbackFigure(create);
        assertEquals(List.of(outline), feedback.children);
        // an outline, white and 4 wide, over the parts: what lies inside stays seen
        outline.setBounds(new Rectangle2(20, 20, 40, 30));
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 100, 100);
        // The outline has to draw in its own white, not in the colour left on the graphics.
        g.setColor(Color.RED); // painted last
        feedback.draw(new RenderContext(g));
        assertEquals(Color.GRAY.getRGB(), image.getRGB(40, 35));
        // x = 21 lies on the 4-wide border. x = 24 and the interior keep the gray beneath.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(21, 35));
        assertEquals(Color.GRAY.getRGB(), image.getRGB(24, 35));
        // Both the notification and deactivation take the outline out of the layer again.
        layout.handleNotification(create);
        assertTrue(feedback.children.isEmpty());
        layout.getFeedbackFigure(create);
        layout.deactivate();
        assertTrue(feedback.children.isEmpty());
    }

    @Test
    public void bendpointCommandsAndConnectionFigure() {
        BendpointConnectionPart connection = new BendpointConnectionPart();
        ConnectionFigure line = (ConnectionFigure) connection.getFigure();
        PointPolygon square = new PointPolygon(4);
        square.addPoint(0, 0);
        square.addPoint(100, 0);
        square.addPoint(100, 100);
        square.addPoint(0, 100);
        line.setPolygon(square);
        connection.setSelected(1);
        BendpointPolicy policy = new BendpointPolicy();
        connection.installPolicy("BendpointEditPolicy", policy);
        policy.activate();
        // Eight layers for this four-point line. Adding one point brings it to ten.
        assertEquals(8, policy.layers.size());
        List items = ((ItemProvider) policy.getAdapter(ItemProvider.class)).findItems();
        // The first item is the midpoint of the first segment, where a new bendpoint can be made.
        assertEquals(new Point2(50, 0), items.get(0));

        Command create = connection.getCommand(new BendpointRequest("create bendpoint", 1, new Point2(50, -20)));
        create.execute();
        assertEquals(5, line.getPolygon().size);
        assertEquals(new Point2(50, -20), line.getPolygon().getPoint(1));
        assertEquals(10, policy.layers.size());
        create.undo();
        assertEquals(4, line.getPolygon().size);

        policy.getCommand(new BendpointRequest("move bendpoint", 1, new Point2(120, -10))).execute();
        assertEquals(new Point2(120, -10), line.getPolygon().getPoint(1));

        // dragged onto the line between its neighbours: the point goes
        BendpointRequest onLine = new BendpointRequest("move bendpoint", 1, new Point2(50, 50));
        policy.showSourceFeedback(onLine);
        // Feedback removes the point while dragging, and erasing the feedback puts it back. Only
        // the executed command removes it for good.
        assertEquals(3, line.getPolygon().size);
        policy.eraseSourceFeedback(onLine);
        assertEquals(4, line.getPolygon().size);
        policy.getCommand(onLine).execute();
        assertEquals(3, line.getPolygon().size);
        // (50, 50) lies on the line from (0, 0) to (100, 100), so point 1 goes and (100, 100)
        // moves into its place.
        assertEquals(new Point2(100, 100), line.getPolygon().getPoint(1));

        PointPolygon path = new PointPolygon(3);
        path.addPoint(10, 10);
        path.addPoint(90, 10);
        path.addPoint(90, 90);
        line.setPolygon(path);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 100, 100);
        line.paintFigure(new RenderContext(g));
        // The line paints white along its segments. The asserted pixel at (90, 50) is black.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(50, 10));
        assertEquals(Color.BLACK.getRGB(), image.getRGB(90, 50));
    }
}
