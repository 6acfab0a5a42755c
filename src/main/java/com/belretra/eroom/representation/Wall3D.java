package com.belretra.eroom.representation;

import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.util.Log;
import com.belretra.util.Utilities;

import esign.ChoiceHolder;
import esign.Choice;
import esign.ImageSource;
import esign.Rect;
import esign.TextureEntry;
import esign.CoordNode;
import esign.TexCoordNode;
import esign.ShapeNode;
import esign.FaceSet;
import esign.GroupNode;
import esign.TextureOwner;

import java.util.Vector;

/**
 * Builds the 3D wall as one indexed face set. A transform holds a switch, the switch holds a
 * group, and the group holds the wall shape plus any peer nodes.
 */
public class Wall3D extends Representation3D implements WallRepresentation {
    public Wall wall;
    public ChoiceHolder wallSwitch;
    public GroupNode wallGroup;
    public ShapeNode wallShape;

    public float[] vertices;
    public float[] texCoords;
    public int[] faceIndices;

    // faces of the plain wall box (8 vertices)
    public static final int[] FRONT_INDEX_TEMPLATE = new int[]{
        0, 1, 2, 3, -1,
        5, 1, 0, 4, -1,
        7, 6, 5, 4, -1,
        7, 3, 2, 6, -1,
        4, 0, 3, 7, -1,
        6, 2, 1, 5, -1
    };

    /**
     * Texture-coordinate index list, passed to the face set as its texCoordIndex. Entry i pairs
     * with entry i of faceIndices, so both arrays share the same length and the same -1 positions.
     */
    public int[] backFaceIndices;

    /**
     * Texture indices for the plain wall, listed face by face in step with FRONT_INDEX_TEMPLATE.
     * The values 0..15 point into the 16 points from createTexCoordinates.
     */
    public static final int[] BACK_INDEX_TEMPLATE = new int[]{
        0, 1, 2, 3, -1,
        4, 5, 6, 7, -1,
        3, 2, 1, 0, -1,
        4, 5, 6, 7, -1,
        8, 9, 10, 11, -1,
        12, 13, 14, 15, -1
    };

    /**
     * Set when the shape is created or its geometry is replaced. Cleared once the Java 3D path has
     * re-attached the shape.
     */
    private boolean dirty = true;
    private boolean java3dBrowser = false;

    /**
     * Component count from the previous update. The local of the same name in update shadows it
     * until it is stored.
     */
    public int componentCount=0;


    public Wall3D(Wall wall) {
        super(wall);
        this.wall = wall;
    }


    @Override
    public final void attachPeer(Representation3D peer) {
        // wallGroup is created in update in the same step that sets node.
        if (node != null && peer.node != null) {
            wallGroup.addChild(peer.node);
        }
    }

    @Override
    public final void removePeer(Representation3D peer) {
        if (node != null && peer.node != null) {
            wallGroup.removeChild(peer.node);
            // Rebuilds the wall geometry from the wall's current components.
            update();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Choice 0 shows wallGroup and -1 shows nothing. The switch is only touched when the state
        // changes.
        if (visible) {
            if (!this.visible) {
                wallSwitch.setWhichChoice(0);
                this.visible = true;
            }
        } else {
            if (this.visible) {
                wallSwitch.setWhichChoice(-1);
                this.visible = false;
            }
        }
    }

    @Override
    public void update() {

        // First call only: load the template shape, apply the front texture and color, and build
        // transform, switch, group, shape.
        if (node == null) {
            String url = Utilities.getResource("/x3d/EmptyShape.wrl").toString();
            Choice[] nodes = null;
            // Checked by class name. The flag drives the re-attach at the end of update.
            if(browser.getClass().getName().equals("com.belretra.x3d.java3d.Java3DBrowser")) {
                java3dBrowser = true;
            }
            try {
                nodes = browser.loadUrl(url);
            } catch (Exception e) {
                Log.log(Log.WARNING, "error loading " + url);
            }

            wallShape = (ShapeNode) nodes[0];
            TextureEntry app = wallShape.getAppearance();
            ImageSource surface = app.getTexture();
            surface.setUrl(wall.getFrontTexture());
            app.setTexture(surface);

            TextureOwner material = app.getMaterial();
            material.setColor(wall.getFrontColor());


            wallGroup = browser.createGroup();
            wallGroup.addChild(wallShape);

            wallSwitch = browser.createSwitch();
            wallSwitch.setChildren(new Choice[]{wallGroup});
            wallSwitch.setWhichChoice(0);

            node = browser.createTransform();
            node.addChild(wallSwitch);

            registerNode();
            dirty = true;
        }

        double width = wall.getWidthInternal();
        double height = wall.getHeightInternal();
        double depth = wall.getDepthInternal();

        double[][] wallPoly = wall.getLocalWallPolygon();

        // Each component adds 24 vertices, 8 texture points and 20 faces; each gap between
        // neighbours adds 4 vertices and 2 texture points. With components, the 4 kept wall faces
        // replace the usual 6. Two components: 8 + 48 + 4 = 60 vertices, 16 + 16 + 2 = 34 texture
        // points, 44 faces of 5 entries each.
        int componentCount = wall.getWallComponents().size();
        int vertexCount = 8;
        int texCount = 16;
        int planeCount = 6;

        if (componentCount > 0) {
            vertexCount += componentCount * 24 + (componentCount - 1) * 4;
            texCount += componentCount * 8 + (componentCount - 1) * 2;
            planeCount = 4 + componentCount * 20;
        }

        vertices = new float[vertexCount * 3];
        faceIndices = new int[5 * planeCount];


        texCoords = new float[2 * texCount];
        backFaceIndices = new int[5 * planeCount];


        // Both templates fill the first 30 entries. With components, entries from 20 on are
        // overwritten, so only the first four template faces survive.
        System.arraycopy(FRONT_INDEX_TEMPLATE, 0, faceIndices, 0, FRONT_INDEX_TEMPLATE.length);

        System.arraycopy(BACK_INDEX_TEMPLATE, 0, backFaceIndices, 0, BACK_INDEX_TEMPLATE.length);

        // Wall vertices 0..3 sit at height 0 and 4..7 at the wall height. createTexCoordinates
        // reads their x values, so this must run first.
        extrude(wallPoly, 0, height, vertices, 0);

        // Fixed at 1, so texture coordinates are in model units: a wall 2.5 high maps v from 0 to
        // 2.5.
        float horizontalScale = 1f;
        float verticalScale = 1f;



        float[] texc = createTexCoordinates(horizontalScale, verticalScale, width, height, depth);
        System.arraycopy(texc, 0, texCoords, 0, texc.length);

        // Fills vertices from vertex 8, texture points from point 16 and faces from index entry 20
        // onward.
        substractWallComponents(width, height, depth, horizontalScale, verticalScale);



        node.setRotation(wall.getRotation());
        node.setTranslation(wall.getTranslation());


        TextureEntry app = wallShape.getAppearance();
        ImageSource surface = app.getTexture();
        String surfaceURL = surface.getUrl();
        String desiredSurflaceURL = wall.getFrontTexture();
        // Texture and color are only written when they differ from the wall's values.
        if (!surfaceURL.equals(desiredSurflaceURL)) {
            surface.setUrl(desiredSurflaceURL);
        }
        TextureOwner material = app.getMaterial();
        if (!material.getColor().equals(wall.getFrontColor())) {
            material.setColor(wall.getFrontColor());
        }

        FaceSet geometry = wallShape.getGeometry();


        // Fewer components than last update: a new face set replaces the old one and dirty is set.
        // A count that stays equal or grows keeps the existing face set.
        if (componentCount < this.componentCount) {
            geometry = browser.createFaceSet();
            wallShape.setGeometry(geometry);
            dirty = true;
        }

        this.componentCount = componentCount;

        // Fresh coordinate and texture-coordinate nodes are built on every update from the arrays
        // filled above.
        TexCoordNode texCoord = browser.createTexCoord();
        texCoord.setPoints(texCoords);
        geometry.setTexCoord(texCoord);
        geometry.setTexCoordIndex(backFaceIndices);

        CoordNode coord = browser.createCoord();
        coord.setPoints(vertices);
        geometry.setCoord(coord);

        geometry.setCoordIndex(faceIndices);

        // under the Java 3D browser the shape is re-attached after geometry changes
        if (java3dBrowser && dirty) {
            wallGroup.removeChild(wallShape);
            wallGroup.addChild(wallShape);
            dirty = false;
        }

    }


    /**
     * For an N-point outline (row 0 x, row 1 z), writes 2N vertices starting at vertex
     * vertexIndex. The N points at y come first, then the same points at y + h. With N = 4 and
     * vertexIndex 8, bottoms land on 8..11 and tops on 12..15. Both rows need N entries, and
     * vertices must hold (vertexIndex + 2N) * 3 floats.
     */
    public void extrude(double[][] wallPoly, double y, double h, float[] vertices, int vertexIndex) {
        int vsize = wallPoly[0].length * 2 * 3;

        int iTop = vsize / 2;

        int ix = vertexIndex * 3;
        for (int i=0; i<wallPoly[0].length; i++) {
            vertices[ix] = (float) wallPoly[0][i];
            vertices[ix + iTop] = vertices[ix];
            ix++;
            vertices[ix] = (float) y;
            vertices[ix + iTop] = (float) (vertices[ix] + h);
            ix++;
            vertices[ix] = (float) wallPoly[1][i];
            vertices[ix + iTop] = vertices[ix];
            ix++;
        }

    }



    /**
     * Returns the 16 wall texture points as 32 floats. Points 0..3 pair the x of vertices 0..3
     * with depth. Points 4..7 span depth by height. Points 8..11 and 12..15 span the x of vertices
     * 0/3 and 1/2 by height.
     */
    public float[] createTexCoordinates(float horizontalScale, float verticalScale, double width, double height, double depth) {

        float sh = (float) (height / verticalScale);
        float sd = (float) (depth / horizontalScale);

        float m0 = vertices[0] / horizontalScale;
        float m1 = vertices[9] / horizontalScale;
        float m2 = vertices[3] / horizontalScale;
        float m3 = vertices[6] / horizontalScale;


        return new float[] {
            m0, 0,
            m2, sd,
            m3, sd,
            m1, 0,

            0, sh,
            0, 0,
            sd, 0,
            sd, sh,


            m0, sh,
            m0, 0,
            m1, 0,
            m1, sh,

            m2, sh,
            m2, 0,
            m3, 0,
            m3, sh

        };
    }


    /**
     * Per component, writes 28 vertices, 10 texture points and 20 faces. These are an opening box,
     * two niche boxes and a separator after it. Each component's faces join the previous boundary
     * to the next one. The first boundary is wall vertices 0,1,5,4. Each later boundary is a
     * separator, or 3,2,6,7 after the last component.
     */
    public void substractWallComponents(double width, double height, double depth, float horizontalScale, float verticalScale) {

        Vector wcomps = wall.getWallComponents();
        double[] depthCoords = wall.getDepthCoords();

        int componentsSize = wcomps.size();

        // No components: the template box from update stays as built.
        if (componentsSize == 0) {
            return;
        }

        int[] topIndices = new int[] {0, 1, 5, 4};
        int[] bottomIndices = new int[] {3, 2, 6, 7};

        int[] backTopIndices = topIndices;
        int[] backBottomIndices = null;
        // Texture indices of the wall's end faces among the first 16 points. They serve as the
        // boundary before the first component and after the last.
        int[] backNicheTop = new int[] {8, 12, 13, 9};
        int[] backNicheBottom = new int[] {10, 14, 15, 11};

        int[] backNicheLastComponentIndices = backNicheTop;
        int[] backNicheCurrentComponentIndices = null;


        double[][] localWallPoly = new double[2][2];



        int vIndex = 8;
        int pIndex = 20;
        int tIndex = 16;


        // vertex indices
        int vi0 = 0;
        int vi1 = 0;
        int vi2 = 0;
        int vi3 = 0;

        // Float index into texCoords, starting after the 16 wall points (32 floats). tIndex, by
        // contrast, counts points.
        int tindex = 16*2;


        float sh = (float) (height / verticalScale);

        for (int i=0; i<componentsSize; i++) {
            WallComponent comp = (WallComponent) wcomps.elementAt(i);

            Rect shape = comp.getFrontShape();

            double xs = shape.x;
            double xe = xs+shape.width;
            double ys = shape.y;
            double ye = ys+shape.height;


            // Opening box at vertices vIndex..vIndex+7, from the front shape's y up by its height.
            double[][] topPoly = comp.getTopPoints(depthCoords);


            // extruding plane to create volume vertices
            extrude(topPoly, shape.y, shape.height, vertices, vIndex);

            float p0 = (float) (xs / horizontalScale);
            float p1 = (float) (ye / verticalScale);
            float p2 = (float) (xe / horizontalScale);
            float p3 = (float) (ys / verticalScale);



            // creating component texture coordinates
            texCoords[tindex++] = p0;
            texCoords[tindex++] = p1;
            texCoords[tindex++] = p0;
            texCoords[tindex++] = p3;
            texCoords[tindex++] = p2;
            texCoords[tindex++] = p3;
            texCoords[tindex++] = p2;
            texCoords[tindex++] = p1;


            double[] niche = comp.getNicheParams();
            // Index 2 of the niche parameters is the extrusion height of both niche boxes, which
            // start at y 0.
            double nh = niche[2];

            double[][] nicheTopPoly = comp.getTopPointsNiche(0, depthCoords);

            // extruding plane to create volume vertices
            extrude(nicheTopPoly, 0, nh, vertices, vIndex+8);


            nicheTopPoly = comp.getTopPointsNiche(1, depthCoords);

            // extruding plane to create volume vertices
            extrude(nicheTopPoly, 0, nh, vertices, vIndex+8+8);


            // from bottom to niche height
            p1 = (float) (nh / verticalScale);
            p3 = 0;


            texCoords[tindex++] = p0;
            texCoords[tindex++] = p1;
            texCoords[tindex++] = p0;
            texCoords[tindex++] = p3;
            texCoords[tindex++] = p2;
            texCoords[tindex++] = p3;
            texCoords[tindex++] = p2;
            texCoords[tindex++] = p1;




            // The last component closes against the wall's own end vertices and texture points.
            // Any other component gets a separator slice at dx.
            if (i == componentsSize - 1) {
                backBottomIndices = bottomIndices;
                backNicheCurrentComponentIndices = backNicheBottom;
            }
            else {
                // vertex indices
                vi2 = vIndex+8+8+8;
                vi3 = vIndex+8+8+8+1;
                vi0 = vIndex+8+8+8+3;
                vi1 = vIndex+8+8+8+2;


                WallComponent nextComp = (WallComponent) wcomps.elementAt(i+1);

                Rect nextFrontShape = nextComp.getFrontShape();

                double nextxs = nextFrontShape.x;

                // Midpoint between this component's end and the next one's start: xe 1.0 and a
                // next x of 2.0 give dx 1.5.
                double dx = ((nextxs-xe) / 2) + xe;


                localWallPoly[0][0] = dx;
                localWallPoly[1][0] = depthCoords[1];
                localWallPoly[0][1] = dx;
                localWallPoly[1][1] = depthCoords[0];


                // vIndex+24 and +25 are bottoms at depthCoords[1] and [0]; +26 and +27 are the
                // tops above them. backBottomIndices lists bottom, bottom, top over the second,
                // top over the first, the same order as bottomIndices.
                extrude(localWallPoly, 0, height, vertices, vIndex+8+8+8);


                backBottomIndices = new int[] {vi2, vi3, vi0, vi1};

                p0 = (float) (dx / horizontalScale);
                p1 = 0;
                p2 = p0;
                p3 = sh;

                // Separator texture points are tIndex+8 (dx, 0) and tIndex+9 (dx, sh). The
                // boundary repeats each one so it lines up with the four vertex entries.
                texCoords[tindex++] = p0;
                texCoords[tindex++] = p1;
                texCoords[tindex++] = p2;
                texCoords[tindex++] = p3;

                backNicheCurrentComponentIndices =  new int[] {tIndex+8, tIndex+8, tIndex+9, tIndex+9};
            }
            // front faces
            int[] tmp = new int[] {
                backTopIndices[3], backTopIndices[0], vIndex+0, vIndex+4, -1,
                vIndex+7, vIndex+3, backBottomIndices[0], backBottomIndices[3], -1,

                backTopIndices[3], vIndex+4, vIndex+7, backBottomIndices[3], -1,
                backBottomIndices[2], backBottomIndices[1], vIndex+2, vIndex+6, -1,

                vIndex+5, vIndex+1, backTopIndices[1], backTopIndices[2], -1,
                backBottomIndices[2], vIndex+6, vIndex+5, backTopIndices[2], -1,

                vIndex+0, backTopIndices[0], vIndex+8, vIndex+12, -1,
                vIndex+15, vIndex+11, backBottomIndices[0], vIndex+3, -1,

                vIndex+0, vIndex+12, vIndex+15, vIndex+3, -1,
                vIndex+12, vIndex+8, vIndex+9, vIndex+13, -1,

                vIndex+12, vIndex+13, vIndex+14, vIndex+15, -1,
                vIndex+14, vIndex+10, vIndex+11, vIndex+15, -1,

                vIndex+13, vIndex+9, vIndex+10, vIndex+14, -1,

                vIndex+2, backBottomIndices[1], vIndex+18, vIndex+22, -1,
                vIndex+21, vIndex+17, backTopIndices[1], vIndex+1, -1,

                vIndex+2, vIndex+22, vIndex+21, vIndex+1, -1,
                vIndex+22, vIndex+18, vIndex+19, vIndex+23, -1,

                vIndex+22, vIndex+23, vIndex+20, vIndex+21, -1,
                vIndex+20, vIndex+16, vIndex+17, vIndex+21, -1,

                vIndex+23, vIndex+19, vIndex+16, vIndex+20, -1
            };

            System.arraycopy(tmp, 0, faceIndices, pIndex, tmp.length);



            // back faces
            tmp = new int[] {
                backNicheLastComponentIndices[0], backNicheLastComponentIndices[3], tIndex+1, tIndex+0, -1,
                tIndex+3, tIndex+2, backNicheCurrentComponentIndices[0], backNicheCurrentComponentIndices[3], -1,

                backNicheLastComponentIndices[0], tIndex+0, tIndex+3,
                backNicheCurrentComponentIndices[3], -1,

                backNicheCurrentComponentIndices[2], backNicheCurrentComponentIndices[1], tIndex+2, tIndex+3, -1,
                tIndex+0, tIndex+1, backNicheLastComponentIndices[2],
                backNicheLastComponentIndices[1], -1,

                backNicheCurrentComponentIndices[2], tIndex+3, tIndex+0,
                backNicheLastComponentIndices[1], -1,

                tIndex+1, backNicheLastComponentIndices[3], tIndex+5,
                tIndex+4, -1, tIndex+7, tIndex+6, backNicheCurrentComponentIndices[0],
                tIndex+2, -1,


                tIndex+1, tIndex+4, tIndex+7, tIndex+2, -1,
                7, 6, 5, 4, -1,

                tIndex+4, tIndex+5, tIndex+6, tIndex+7, -1,

                4, 5, 6, 7, -1,

                tIndex+4, tIndex+5, tIndex+6, tIndex+7, -1,
                tIndex+2, backNicheCurrentComponentIndices[1],
                tIndex+6, tIndex+7, -1,

                tIndex+4, tIndex+5, backNicheLastComponentIndices[2],
                tIndex+1, -1,


                tIndex+2, tIndex+7, tIndex+4, tIndex+1, -1,
                4, 5, 6, 7, -1,

                tIndex+6, tIndex+7, tIndex+4, tIndex+5, -1,
                7, 6, 5, 4, -1,

                tIndex+4, tIndex+5, tIndex+6, tIndex+7, -1

            };
            System.arraycopy(tmp, 0, backFaceIndices, pIndex, tmp.length);


            backTopIndices = backBottomIndices;
            // Copied in reverse because, in the face lists, entry k of this array pairs with
            // backTopIndices[3 - k], while the current boundary pairs index for index.
            backNicheLastComponentIndices[0] = backNicheCurrentComponentIndices[3];
            backNicheLastComponentIndices[1] = backNicheCurrentComponentIndices[2];
            backNicheLastComponentIndices[2] = backNicheCurrentComponentIndices[1];
            backNicheLastComponentIndices[3] = backNicheCurrentComponentIndices[0];


            // Advance past this component: 28 vertices, 100 index entries (20 faces) and 10
            // texture points.
            vIndex += 8+12+8;
            pIndex += 20 + 16 + 20 + 16 + 28;
            tIndex += 8+2;
        }

    }


}
