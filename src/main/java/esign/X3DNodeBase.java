package esign;

import com.belretra.eroom.FloorRegion;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.util.HashSet;
import java.util.Vector;

/**
 * Grundlage der Verlegemuster: legt Stuecke eines oder mehrerer Artikel (bis zu vier
 * Materialien) in den Umriss einer Flaeche, schneidet sie am Umriss, verwertet Reste
 * und rechnet Stueckzahlen und Verschnitt je Material aus.
 *
 * Ablauf eines Musters in {@link #compute}: {@link #start} bestimmt den Startpunkt,
 * {@link #rotate} dreht Flaeche und Startpunkt in das Musterkoordinatensystem
 * (Stuecke liegen dort achsparallel), {@link #addPiece} legt die Stuecke,
 * {@link #build} fasst das Ergebnis zusammen.
 */
public abstract class X3DNodeBase
{
    /** erzeugt die 3D-Knoten, null ohne 3D-Ansicht */
    public X3DBrowser geometryFactory;

    /** die zweite (alternative) Musterfassung verwenden */
    public boolean useAlternate = false;
    /** schon einmal berechnet */
    public boolean initialized = false;
    /** die Geometrie wird beim Aufbau in die Szene gehaengt */
    public boolean active = false;

    /** Fugen: Stuecke um gap nach aussen versetzt zeichnen */
    public boolean useGap = false;
    public double gap = 0.0D;

    /** Reste: -1 keine Verwertung, 0 Reststuecke verwenden, 1 auch unregelmaessige Reste sammeln */
    public int fillMode = -1;

    // Materialien (Index 0..3): Artikel, Laenge (x im Muster), Breite (y im Muster), Hoehe, Darstellung
    public InstallableItem[] materials = new InstallableItem[4];
    /**
     * These arrays share the index 0 to 3 with materials, and defineMaterial always sets them
     * together.
     */
    public String[] materialKeys = new String[4];
    public double[] lengths = new double[4];
    public double[] widths = new double[4];
    public double[] levels = new double[4];
    public String[][] textureNames = new String[4][];
    /**
     * Always the length of textureNames at the same index; placeContour picks a random variant
     * below it.
     */
    public int[] variantCounts = new int[4];

    /** Drehung des Musters (Bogenmass) */
    public double angle = 0.0D;
    /** die Drehung als 3D-Transformation */
    public Transform3D rotation = Transform3D.identity();
    /** dreht Punkte aus dem Musterkoordinatensystem zurueck in den Raum */
    public Transform2D rotationTransform = new Transform2D();

    /** Startpunkt, nach rotate im Musterkoordinatensystem */
    public Point start = new Point();
    /** Umriss der Flaeche im Raum und im Musterkoordinatensystem, und dessen Grenzen */
    public PolygonArea roomOutline;
    /**
     * Same as roomOutline until rotate is called with a non-zero turn.
     */
    public PolygonArea outline;
    public BoundingBox bounds;

    /** die gelegten Stuecke dieses Vorgangs und alle Stuecke des Knotens */
    public Vector placedItems = new Vector();
    /**
     * start clears only placedItems, so itemRefs keeps the pieces of every run.
     */
    public Vector itemRefs = new Vector();
    /** die 3D-Formen der Stuecke */
    public Vector shapes = new Vector();
    public CutStore cutStore = new CutStore();
    public Renderer renderer;

    // Bar-Verlegung
    public boolean horizontal = false;
    public boolean vertical = false;
    public boolean doubledHeight = false;

    // Ergebnis (LayingSummary)
    public String description;
    public double polygonArea;
    public String[] materialIds = new String[4];
    public int[] pieceCounts = new int[4];
    public double[] wasteAmounts = new double[4];
    public double[] pieceLengths = new double[4];
    public double[] pieceWidths = new double[4];

    public X3DNodeBase(X3DBrowser browser, InstallableItem item)
    {
        this.geometryFactory = browser;
        if (item != null)
        {
            // All four slots start as the same article with the same key, and build groups by key,
            // so they count as one material until defineItem or defineBars change a slot.
            for (int i = 0; i < 4; i++)
                defineMaterial(i, item, item.getLength(), item.getWidth(), null, item.getTextureNames(null), item.getKey());
        }
    }

    /** berechnet das Muster */
    public abstract Renderer compute(ProgressMonitor monitor);

    /** setzt den Umriss der zu belegenden Flaeche (Raumkoordinaten) */
    public final void setOutline(PolygonArea room)
    {
        this.roomOutline = room;
        this.outline = room;
        this.bounds = BoundingBox.boundsOfFigure(room);
    }

    private void defineMaterial(int i, InstallableItem item, double length, double width, TextureEntry[] textureEntries,
                                String[] names, String key)
    {
        materials[i] = item;
        lengths[i] = length;
        widths[i] = width;
        // Without texture names the key is the only name, so variantCounts is at least 1 and
        // placeContour always has a valid variant.
        textureNames[i] = (names == null || names.length == 0) ? new String[] { key } : names;
        variantCounts[i] = textureNames[i].length;
        materialKeys[i] = key;
        if (textureEntries != null)
            PatternRenderContext.appearances.put(key, textureEntries);
    }

    /** legt Material 0 fest (der PatternFiller vor jedem Stueck) */
    public final void defineItem(double length, double width, TextureEntry[] textureEntries, String[] names, String key,
                                 Color color)
    {
        // Slot 0 keeps its article; only size, textures and key change.
        defineMaterial(0, materials[0], length, width, textureEntries, names, key);
    }

    /** Staebe der Hoehe h (Material 0 und 1) und quadratische Zwischenstuecke der Seite hs (Material 2) */
    public final void defineBars(double h, double hs, TextureEntry[] textureEntries, String[] names, String key,
                                 Color color)
    {
        // h sets only the widths of materials 0 and 1, and their lengths stay. Slot 2 becomes a
        // square of side hs cut from article 0.
        widths[0] = widths[1] = h;
        defineMaterial(2, materials[0], hs, hs, textureEntries, names, key);
    }

    /**
     * Beginnt einen Verlegevorgang (ohne Stuecke und Reste) mit dem Startpunkt des Musters
     * (Raumkoordinaten). auto: p ist relativ zur Mitte der Flaeche, sonst absolut. Mit
     * period wird der Start so verschoben, dass die Stuecke an beiden Raendern gleichmaessig
     * geschnitten werden.
     */
    public final void start(Point p, boolean auto, Double period)
    {
        // Each run starts without pieces, shapes or stored cuts.
        placedItems.clear();
        shapes.clear();
        cutStore.reset();
        BoundingBox box = BoundingBox.boundsOfFigure(roomOutline);
        // p is copied, so the caller's point does not move. A null p means the origin, or the
        // centre with auto.
        Point s = (p == null) ? new Point() : new Point(p.x, p.y);
        if (auto)
        {
            s.x += (box.minX + box.maxX) / 2.0D;
            s.y += (box.minY + box.maxY) / 2.0D;
        }
        if (period != null && period.doubleValue() != 0.0D)
        {
            // The threshold is one width of material 0, so a rest no wider than one piece does not
            // shift the start.
            double threshold = widths[0];
            if (period.doubleValue() == lengths[0])
                s.x += barOffset(box.width, threshold);
            else
                s.x += clipBarLength(period, box.width, threshold);
        }
        this.start = s;
    }

    /**
     * Dreht Flaeche und Startpunkt um turn in das Musterkoordinatensystem (turn ist die
     * negative Drehung des Musters).
     */
    public final void rotate(double turn)
    {
        AffineTransform into = AffineTransform.getRotateInstance(turn);
        // into maps room to pattern coordinates; rotationTransform stores the opposite turn, which
        // maps placed pieces back to the room.
        rotationTransform = new Transform2D(AffineTransform.getRotateInstance(-turn));
        double[] point = { start.x, start.y };
        into.transform(point, 0, point, 0, 1);
        start = new Point(point[0], point[1]);
        // With no turn, the room outline is reused as it is and not rebuilt.
        if (turn == 0.0D)
        {
            outline = roomOutline;
        }
        else
        {
            // Each contour point is rotated in place in the arrays from toArray, and a new area is
            // built from them.
            double[][][] contours = roomOutline.toArray();
            for (int i = 0; i < contours.length; i++)
                for (int j = 0; j < contours[i].length; j++)
                    into.transform(contours[i][j], 0, contours[i][j], 0, 1);
            outline = PolygonArea.fromPolygons(contours);
        }
        // From here bounds are in pattern coordinates, which is what addPiece compares against.
        bounds = BoundingBox.boundsOfFigure(outline);
    }

    /** Verschiebung des Starts um eine halbe Periode, wenn am Rand sonst zu kurze Stuecke blieben */
    public double clipBarLength(Double period, double extent, double threshold)
    {
        double value = Math.abs(period.doubleValue());
        // Example: extent 10, period 4, threshold 0.5 give rest 5 % 4 = 1. That lies between 0.5
        // and 2, so the start moves by 2. A negative period counts by its absolute value.
        double rest = (extent / 2.0D) % value;
        if (rest > threshold && rest < value / 2.0D)
            return value / 2.0D;
        return 0.0D;
    }

    /** dieselbe Verschiebung mit der Laenge von Material 0 als Periode */
    public double phaseShift(double extent, double threshold)
    {
        return clipBarLength(new Double(lengths[0]), extent, threshold);
    }

    public double barOffset(double extent, double threshold)
    {
        return phaseShift(extent, threshold);
    }

    /** legt ein Zwischenstueck (Material m) und liefert, wie weit die Reihe damit vorrueckt */
    public final double addGridBar(double x, double y, boolean rotated, int m)
    {
        addPiece(x, y, rotated, m, 4);
        // The advance equals sizeX in addPiece: the width when rotated, the length otherwise.
        return rotated ? widths[m] : lengths[m];
    }

    /**
     * Legt ein Stueck von Material m mit der Ecke (x, y) im Musterkoordinatensystem,
     * laengs in x (rotated: laengs in y), schneidet es am Umriss und verwertet Reste.
     */
    public final BarHit addPiece(double x, double y, boolean rotated, int m, int flags)
    {
        double sizeX = rotated ? widths[m] : lengths[m];
        double sizeY = rotated ? lengths[m] : widths[m];
        // A piece wholly beside the bounds, or only touching them, gives BarHit(1) and no
        // geometry.
        if (x >= bounds.maxX || y >= bounds.maxY || x + sizeX <= bounds.minX || y + sizeY <= bounds.minY)
            return new BarHit(1);
        PolygonArea piece = PolygonArea.fromRect(x, y, sizeX, sizeY);
        PolygonArea laid = piece;
        int state = 0;
        // A null result of mode 2 lays the whole rectangle. Otherwise the piece is cut with mode
        // 1, and an empty cut also gives BarHit(1).
        if (PolygonArea.combine(piece, outline, 2) != null)
        {
            if ((laid = PolygonArea.combine(piece, outline, 1)) == null)
                return new BarHit(1);
            BoundingBox box = BoundingBox.boundsOfFigure(laid);
            double used = rotated ? box.height : box.width;
            double across = rotated ? box.width : box.height;
            // Slivers below 0.001 in either direction count as not laid.
            if (used < 0.001D || across < 0.001D)
                return new BarHit(1);
            // ragt das Stueck vorne ueber den Umriss, wird sein hinteres Ende gelegt
            boolean atStart = rotated ? y < bounds.minY : x < bounds.minX;
            // A stored cut that fits covers this piece (state 2), and build does not count it as a
            // new piece. Otherwise, only a full-width cut in a single contour stores its leftover
            // length for later, taken from the other end.
            if (cutStore.takeEdgeCut(materials[m], used, across, fillMode, false, 3, atStart))
                state = 2;
            else if (across > widths[m] - PatternRules.TOLERANCE && laid.nextArea == laid && lengths[m] - used > 0.001D)
                cutStore.addCut(new PatternCut(materials[m], widths[m], lengths[m] - used, false, !atStart));
        }
        PolygonArea contour = laid;
        // Walks the ring of contours through nextArea. A single area points to itself, so the loop
        // runs once.
        do
        {
            placeContour(contour, x, y, m, flags, state, sizeX, sizeY);
        }
        while ((contour = contour.nextArea) != laid);
        return new BarHit(laid == piece ? 0 : 2);
    }

    private void placeContour(PolygonArea contour, double x, double y, int m, int flags, int state, double sizeX,
                              double sizeY)
    {
        // Only the first contour of each area is placed.
        double[][] points = contour.toArray()[0];
        int n = points.length;
        double[][] roomPoints = new double[2][n];
        float[][] texCoords = new float[2][n];
        float[] meshPoints = new float[n * 3];
        for (int i = 0; i < n; i++)
        {
            roomPoints[0][i] = points[i][0];
            roomPoints[1][i] = points[i][1];
            // u runs across the piece (y) and v along it (x), each from 0 to 1 over the uncut
            // rectangle. Example: corner x 2, sizeX 4, point x 3 give v 0.25.
            texCoords[0][i] = (float)((points[i][1] - y) / sizeY);
            texCoords[1][i] = (float)((points[i][0] - x) / sizeX);
            // The mesh lies flat in x and z with y at 0, still in pattern coordinates; build turns
            // the whole node back.
            meshPoints[i * 3] = (float)points[i][0];
            meshPoints[i * 3 + 2] = (float)points[i][1];
        }
        // Only the recorded room points are rotated back; the mesh points are not.
        rotationTransform.transform(roomPoints, 0, roomPoints, 0, n);
        double[] corner = { x, y };
        rotationTransform.transform(corner, 0, corner, 0, 1);
        // Math.random stays below 1, so the variant index stays below variantCounts[m].
        int variant = (int)(Math.random() * variantCounts[m]);
        ItemRef ref = new ItemRef(materialKeys[m], new Point(sizeX, sizeY), roomPoints, levels[m], flags, state,
                                  textureNames[m][variant], texCoords, new Point(corner[0], corner[1]), materials[m],
                                  false, 0, 1, false);
        placedItems.addElement(ref);
        itemRefs.addElement(ref);
        // Without a geometryFactory, pieces are only recorded.
        if (geometryFactory != null)
            addMeshPolygon(m, variant, texCoords, meshPoints);
    }

    /** eine 3D-Form fuer die Punkte (x, y, z je Punkt) eines Stuecks, unter die Formen (shapes) */
    protected final void addMeshPolygon(int materialIndex, int variant, float[][] texCoords, float[] points)
    {
        ShapeNode shape = this.geometryFactory.createShape();
        FaceSet faceSet = this.geometryFactory.createFaceSet();
        shape.setGeometry(faceSet);
        shape.setAppearance(PatternRenderContext.appearances.lookup(this.materialKeys[materialIndex], variant));

        CoordNode coordinate;
        (coordinate = this.geometryFactory.createCoord()).setPoints(points);
        faceSet.setCoordinate(coordinate);


        int vertexCount = points.length / 3;
        // The trailing -1 closes the single face in the coordIndex list.
        int[] indices = new int[vertexCount + 1];
        indices[vertexCount] = -1;
        for (int j = 0; j < vertexCount; j++) {
            indices[j] = j;
        }


        int[][] faceIndices = MeshUtil.splitFaces(indices);

        float[][] vertices = MeshUtil.toTuples(points, 3);

        float[][][] faceVertices = MeshUtil.gatherFaces(vertices, faceIndices);

        float[] faceHint = { 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F };

        float[][] faceHints = new float[faceIndices.length][];
        for (int i = 0; i < faceIndices.length; i++)
            faceHints[i] = faceHint;
        int[] coordIndex;
        // A concave part, for instance one cut at an inner room corner, is triangulated in full;
        // convex parts go through triangulateConvex.
        if (MeshUtil.isConcave(faceVertices, faceHints))
        {
            if (Log.isEnabled(Log.DEBUG)) {
                Log.debug(Log.DEBUG, "Polygon ist konkav !");
            }

            int[][] triangles = MeshUtil.applyTriangulation(faceIndices, MeshUtil.triangulate(faceVertices, faceHints));

            coordIndex = MeshUtil.joinFaces(triangles);
        }
        else {
            coordIndex = MeshUtil.triangulateConvex(faceIndices);
        }

        faceSet.setCoordIndex(coordIndex);

        TexCoordNode texCoord = this.geometryFactory.createTexCoord();
        // uv is interleaved per point in vertex order, so the coordIndex doubles as the
        // texCoordIndex.
        float[] uv = new float[texCoords[0].length * 2];
        for (int m = 0; m < texCoords[0].length; m++) {
            uv[(m * 2)] = texCoords[0][m];
            uv[(m * 2 + 1)] = texCoords[1][m];
        }
        texCoord.setPoints(uv);
        faceSet.setTexCoord(texCoord);

        faceSet.setTexCoordIndex(coordIndex);

        this.shapes.addElement(shape);
    }

    /**
     * Fasst die gelegten Stuecke zusammen: Stueckzahl, gelegte Flaeche und Verschnitt je
     * Material, und haengt die Formen unter einen um turn gedrehten Knoten.
     */
    public final LayoutResult build(double turn)
    {
        // Each build replaces the previous results rather than adding to them.
        materialIds = new String[4];
        pieceCounts = new int[4];
        wasteAmounts = new double[4];
        pieceLengths = new double[4];
        pieceWidths = new double[4];
        double[] laid = new double[4];
        polygonArea = 0.0D;
        HashSet pieces = new HashSet();
        for (int i = 0; i < placedItems.size(); i++)
        {
            ItemRef ref = (ItemRef)placedItems.elementAt(i);
            int m = 0;
            // Finds the slot of this key or the first free one. A fifth distinct key stops at slot
            // 3 and is counted with it.
            while (m < 3 && materialIds[m] != null && !materialIds[m].equals(ref.key))
                m++;
            if (materialIds[m] == null)
            {
                // Masse des Materials, wie es gelegt wurde, sonst die des Artikels
                materialIds[m] = ref.key;
                pieceLengths[m] = ref.item.getLength();
                pieceWidths[m] = ref.item.getWidth();
                // Counting down means the lowest slot with the key sets the sizes.
                for (int k = 3; k >= 0; k--)
                {
                    if (ref.key.equals(materialKeys[k]))
                    {
                        pieceLengths[m] = lengths[k];
                        pieceWidths[m] = widths[k];
                    }
                }
            }
            // Parts of one piece split by the outline share key, position and cellIndex, so the
            // set counts the piece once.
            double area = ref.getLaidArea();
            laid[m] += area;
            polygonArea += area;
            // ein Stueck aus einem Rest kostet kein neues; die Teile eines Stuecks zaehlen einmal
            if (ref.state != 2 && pieces.add(ref.key + " " + ref.position.x + " " + ref.position.y + " " + ref.cellIndex))
                pieceCounts[m]++;
        }
        // ein geteiltes Stueck ist ein neues, auch wenn seine beiden Teile als Reste liegen
        for (int i = 0; i < cutStore.splitKeys.size(); i++)
            for (int m = 0; m < 4; m++)
                if (cutStore.splitKeys.get(i).equals(materialIds[m]))
                    pieceCounts[m]++;
        // Waste is pieces times length times width minus the laid area, never below 0. Example: 10
        // pieces of 1.2 x 0.2 = 2.4 with 2.1 laid give 0.3.
        for (int m = 0; m < 4; m++)
            wasteAmounts[m] = Math.max(0.0D, pieceCounts[m] * pieceLengths[m] * pieceWidths[m] - laid[m]);

        // Without a browser the node is null, but counts and waste are still computed.
        Renderer node = (geometryFactory == null) ? null : geometryFactory.createTransform();
        LayoutResult result = new LayoutResult(description, node);
        for (int i = 0; i < shapes.size(); i++)
            result.addChild((Choice)shapes.elementAt(i));
        // The shapes were built in pattern coordinates, so the result is turned by -turn about the
        // vertical axis.
        result.setRotation(new Vector4f(0.0F, 1.0F, 0.0F, (float)-turn));
        // The node joins the scene only when active.
        if (node != null && active)
            geometryFactory.addRootNode(node);
        renderer = result;
        return result;
    }

    /**
     * Belegt eine Flaeche mit einem Artikel im Muster patternKey: "herringbone" (Fischgrat),
     * "bricks" (Verbund), "bars" (Stabverband 1:2) oder ein Muster der Bibliothek; Reste
     * werden wieder verwendet. Traegt je Material ein InstalledItem in die Flaeche ein.
     * Mit einem browser haengen die Stuecke als 3D-Formen unter dem Knoten des Ergebnisses.
     *
     * @return das Muster mit den gelegten Stuecken (placedItems) und dem Ergebnis
     *         (fuer LayingSummary.setFrom)
     */
    public static X3DNodeBase lay(FloorRegion region, InstallableItem product, PatternLibrary library, double angle,
                                  X3DBrowser browser)
    {
        double[][] points = new double[region.points.size()][];
        for (int i = 0; i < points.length; i++)
        {
            Point p = (Point)region.points.elementAt(i);
            points[i] = new double[] { p.x, p.y };
        }
        PolygonArea outline = PolygonArea.fromPoints(points);
        X3DNodeBase node;
        // Three names are built in. Any other key must be in the library, or an
        // IllegalArgumentException is thrown.
        if ("herringbone".equals(region.patternKey))
            node = new HerringbonePattern(1, browser, product);
        else if ("bricks".equals(region.patternKey))
            node = new BrickPatternTool(browser, product);
        else if ("bars".equals(region.patternKey))
            node = new BarLayoutRenderer(1, 0, browser, product);
        else
        {
            ParentItemSet pattern = library.findPattern(region.patternKey);
            if (pattern == null)
                throw new IllegalArgumentException("unknown pattern " + region.patternKey);
            InstallableItemList items = new InstallableItemList();
            items.setParent(pattern);
            PatternRenderContext context = new PatternRenderContext(items, product, angle);
            context.area = outline;
            node = context.createFiller();
            // The built-in patterns get the browser through their constructors; the library filler
            // gets it here.
            node.geometryFactory = browser;
            node.description = pattern.key;
        }
        node.setOutline(outline);
        node.angle = angle;
        // Mode 0 reuses stored cuts.
        node.fillMode = 0;
        node.compute(null);
        // Items installed earlier in the region are replaced.
        region.installedItems.clear();
        // build fills slots in order without gaps, so the first empty slot ends the list.
        for (int m = 0; m < 4 && node.materialIds[m] != null; m++)
        {
            InstalledItem item = new InstalledItem(node.materialIds[m]);
            // usedArea also includes pieces laid from stored cuts, which add no waste.
            item.offcutArea = node.wasteAmounts[m];
            for (int i = 0; i < node.placedItems.size(); i++)
            {
                ItemRef ref = (ItemRef)node.placedItems.elementAt(i);
                if (ref.key.equals(item.key))
                    item.usedArea += ref.getLaidArea();
            }
            region.installedItems.add(item);
        }
        return node;
    }
}
