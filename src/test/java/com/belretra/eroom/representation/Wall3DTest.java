package com.belretra.eroom.representation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.x3d.shout3d.ShapeWrapper;
import com.belretra.x3d.shout3d.Shout3DBrowser;

import esign.FaceSet;
import esign.Point;
import esign.Rect;
import esign.TextureEntry;
import esign.Vec3f;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class Wall3DTest {

    private static void assertVertex(float[] v, int i, double x, double y, double z) {
        assertEquals(x, v[i * 3], 1e-5);
        assertEquals(y, v[i * 3 + 1], 1e-5);
        assertEquals(z, v[i * 3 + 2], 1e-5);
    }

    @Test
    public void wallWithTwoWindowsHasAnOpeningPerWindow() {
        Wall wall = new Wall(new Point(1, 2), new Point(1, 7), 2.5, 0.3);
        Window second = new Window(new Rect(3, 0.9, 1, 1.2));
        Window first = new Window(new Rect(1, 0.8, 1, 1.4));
        // second is added before first, so the vertex checks prove that openings follow their
        // position along the wall, not the order they were added.
        wall.addWallComponent(second);
        wall.addWallComponent(first);
        Wall3D wall3D = new Wall3D(wall);
        wall3D.update();

        // The point count comes from 8 wall-box corners, 24 per window and 4 more; there are 3
        // floats per point.
        int vertexCount = 8 + 2 * 24 + 4;
        assertEquals(vertexCount * 3, wall3D.vertices.length);
        assertEquals(5 * (4 + 2 * 20), wall3D.faceIndices.length);
        assertEquals(2 * (16 + 2 * 8 + 2), wall3D.texCoords.length);
        for (int i = 0; i < wall3D.faceIndices.length; i++) {
            int index = wall3D.faceIndices[i];
            // Every face is four indices closed by -1, so every fifth entry is -1.
            if (i % 5 == 4) {
                assertEquals(-1, index);
            } else {
                assertTrue("index " + i, index >= 0 && index < vertexCount);
            }
        }
        // wall box, then the first window (ordered along the wall) and the split between the windows
        assertVertex(wall3D.vertices, 0, 0, 0, 0.3);
        // The wall from (1,2) to (1,7) is 5 long, 2.5 high and 0.3 thick, so vertex 6 sits at x 5,
        // y 2.5.
        assertVertex(wall3D.vertices, 6, 5, 2.5, 0);
        assertVertex(wall3D.vertices, 8, 1, 0.8, 0.3);
        assertVertex(wall3D.vertices, 14, 2, 2.2, 0);
        assertVertex(wall3D.vertices, 32, 2.5, 0, 0.3);
        assertVertex(wall3D.vertices, 36, 3, 0.9, 0.3);

        FaceSet geometry = wall3D.wallShape.getGeometry();
        assertEquals(wall3D.vertices, geometry.getCoord().getPoints());
        assertEquals(wall3D.faceIndices, geometry.getCoordIndex());
        // The wall runs along y at x 1, so its node turns by minus a quarter turn and shifts to z
        // 2, the y of its start.
        assertEquals(-(float) Math.PI / 2, wall3D.node.getRotation().alpha, 1e-6);
        assertEquals(2, wall3D.node.getTranslation().z, 1e-6);

        // moving a window rebuilds the opening; the window model follows into its opening
        Window3D window3D = new Window3D(first);
        window3D.peer = wall3D;
        window3D.update();
        assertNotNull(window3D.windowNode);
        assertNotNull(window3D.frameNode);
        // Moving by 0.5 shifts the opening corner from x 1 to 1.5.
        first.move(0.5, 0);
        assertVertex(wall3D.vertices, 8, 1.5, 0.8, 0.3);
        // The window model is scaled to the window's 1 x 1.4 and to the wall thickness of 0.3.
        Vec3f scale = window3D.node.getScale();
        Vec3f translation = window3D.node.getTranslation();
        assertEquals(1, scale.x, 1e-5);
        assertEquals(1.4, scale.y, 1e-5);
        assertEquals(0.3, scale.z, 1e-5);
        assertEquals(1.5, translation.x, 1e-5);
        assertEquals(0.8, translation.y, 1e-5);
        assertEquals(0, translation.z, 1e-5);

        wall3D.setVisible(false);
        // Choice -1 hides the wall, and 0 shows it again.
        assertEquals(-1, wall3D.wallSwitch.getWhichChoice());
        wall3D.setVisible(true);
        assertEquals(0, wall3D.wallSwitch.getWhichChoice());
    }

    @Test
    public void textureAddressWrittenAsAListGivesItsFirstAddress() throws Exception {
        File file = File.createTempFile("shape", ".wrl");
        file.deleteOnExit();
        // The url field lists two addresses; only the first one is used.
        Files.write(file.toPath(), "Shape { appearance Appearance { texture ImageTexture { url [ \"a.jpg\" \"b.jpg\" ] } } }"
            .getBytes(StandardCharsets.UTF_8));
        ShapeWrapper shape = (ShapeWrapper) Shout3DBrowser.current.loadUrl(file.toURI().toString())[0];
        assertEquals("a.jpg", ((TextureEntry) shape.getAppearance()).getTexture().getUrl());
    }
}
