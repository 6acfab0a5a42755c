package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belretra.x3d.java3d.ImageTexture;
import com.belretra.x3d.shout3d.AppearanceWrapper;
import com.belretra.x3d.shout3d.MaterialWrapper;
import com.belretra.x3d.shout3d.Shout3DBrowser;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class SceneValuesTest {

    @Test
    public void vectorsSurviveTheStorageStrings() {
        // A one-element array serves as an out parameter for the type name.
        String[] type = new String[1];
        String stored = ValueConverter.toStorageString(new Vec3f(1.5f, -2, 0.25f), type);
        assertEquals("vec3f", type[0]);
        Vec3f v = (Vec3f) ValueConverter.fromStorageString(stored, type[0]);
        assertEquals(-2, v.y, 0);
        assertEquals(0.25f, v.z, 0);

        stored = ValueConverter.toStorageString(new Vector4f(0, 1, 0, 3.5f), type);
        assertEquals("vec4f", type[0]);
        Vector4f r = (Vector4f) ValueConverter.fromStorageString(stored, type[0]);
        assertEquals(3.5f, r.alpha, 0);
        assertTrue(r.isAxisY(0));

        Point p = VectorFormat.parsePoint(VectorFormat.formatPoint(new Point(2.5, -1)));
        assertEquals(2.5, p.x, 0);
        assertEquals(-1, p.y, 0);
        assertEquals(4, VectorFormat.parsePoint("4 7").x, 0);
        // A comma-separated value gives null instead of throwing.
        assertNull(ValueConverter.fromStorageString("1, 2", "vec3f"));
    }

    @Test
    public void cameraMovesAndTurns() {
        CameraState camera = new CameraState();
        camera.rotateBy(3.5f, 0.3f);
        float yaw = camera.yaw;
        // Resetting keeps the yaw and pitch turned so far.
        camera.resetOrientation();
        assertEquals(yaw, camera.yaw, 1e-4);
        assertEquals(0.3f, camera.pitch, 1e-4);

        // at yaw 3.14 the camera looks along -z
        camera = new CameraState();
        camera.setPosition(new Vec3f(0, 1.6f, 0));
        camera.rotateBy(3.14f, 0);
        camera.moveForward(2);
        assertEquals(-2, camera.position.z, 1e-3);
        assertEquals(1.6f, camera.position.y, 1e-3);

        // Moving down 5 from 1.6 stops at a height of 0.1.
        camera.moveBy(0, 0, -5);
        assertEquals(0.1f, camera.position.y, 1e-6);

        camera.setRotation(new Vector4f(0, 1, 0, 1));
        camera.resetOrientation();
        // The yaw of a rotation about y is its angle plus 3.14.
        assertEquals(1 + 3.14f, camera.yaw, 1e-6);
    }

    @Test
    public void textureCacheDropsTheLeastRecentlyUsedEntry() {
        // Capacity 2. Reading "a" leaves "b" least recently used, so putting "c" drops "b".
        TextureCache cache = new TextureCache(2);
        TextureEntry[] a = {new AppearanceWrapper()};
        TextureEntry[] b = {new AppearanceWrapper()};
        TextureEntry[] c = {new AppearanceWrapper()};
        a[0].setTexture(new ImageTexture());
        MaterialWrapper owner = new MaterialWrapper();
        cache.put("a", a, new String[] {"media/oak floor.jpg"}, owner);
        cache.put("b", b, new String[] {null}, owner);
        assertSame(a, cache.getTextures("a"));
        cache.put("c", c, new String[] {null}, owner);
        assertNull(cache.getTextures("b"));
        assertSame(c, cache.getTextures("c"));

        // the texture gets its URL, owner and root on first use only
        ImageSource root = new ImageTexture();
        cache.setRoot(root);
        // The space in the path becomes %20.
        TextureEntry t = cache.getTexture(a, 0);
        assertEquals("media/oak%20floor.jpg", t.getTexture().getUrl());
        assertSame(owner, t.getMaterial());
        assertSame(root, ((AppearanceWrapper) t).root);
        t.getTexture().setUrl("other.jpg");
        // A later getTexture leaves the URL set since then in place.
        cache.getTexture(a, 0);
        assertEquals("other.jpg", t.getTexture().getUrl());
    }

    @Test
    public void offscreenDrawingIsFlushedIntoItsPartOfTheComponent() {
        final BufferedImage target = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // Drawing goes into the image, so the test can read the pixels back.
        JPanel component = new JPanel() {
            @Override
            public Graphics getGraphics() {
                return target.createGraphics();
            }
        };
        component.setSize(100, 100);
        OffscreenRenderer offscreen = new OffscreenRenderer(component);
        Renderer renderer = offscreen.createRenderer(new Rectangle2(10, 10, 50, 50));
        ShapeNode square = Shout3DBrowser.current.createShape();
        FaceSet faces = Shout3DBrowser.current.createFaceSet();
        CoordNode coord = Shout3DBrowser.current.createCoord();
        coord.setPoints(new float[] {20, -20, 0, 40, -20, 0, 40, -40, 0, 20, -40, 0});
        faces.setCoord(coord);
        faces.setCoordIndex(new int[] {0, 1, 2, 3, -1});
        square.setGeometry(faces);
        renderer.addChild(square);
        // Nothing reaches the component until flush.
        assertEquals(0, target.getRGB(20, 30) & 0xffffff);
        offscreen.flush();
        assertTrue((target.getRGB(20, 30) & 0xffffff) != 0);
        assertTrue((target.getRGB(40, 25) & 0xffffff) != 0);
        assertEquals(0, target.getRGB(30, 30) & 0xffffff);
    }
}
