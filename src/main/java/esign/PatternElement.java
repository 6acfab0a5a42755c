package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.util.ArrayList;

/**
 * Ein Stueck, wie es der PatternFiller legt: sein (geschnittener) Umriss, seine Masse und
 * woher es kommt (state 0 neues Stueck, 1 geschnitten ohne Restverwertung, 2 aus einem Rest).
 */
public final class PatternElement
{
    public PolygonArea polygon;
    public BoundingBox bounds;
    public double extentX;
    public double extentY;
    public int state;
    public boolean alternate;
    public double boxWidth;
    public double boxHeight;

    public int cellIndex;
    public boolean hasShape;
    public Double cellArea;
    public double posX;
    public double posY;
    public InstallableItem item;
    public PatternCell cell;

    /** die Umrisse als [Kontur][Punkt][x,y] und ihre Texturkoordinaten [Kontur][u,v][Punkt] */
    public double[][][] polygons;
    public float[][][] texCoords;

    /** gewaehlte Texturvariante, -1 solange keine gewaehlt ist */
    public int variant = -1;
    public ArrayList neighborVariants = new ArrayList();

    public PatternElement(PolygonArea polygon, double extentX, double extentY, int state, boolean alternate,
                          double boxWidth, double boxHeight)
    {
        setPolygon(polygon);
        this.extentX = extentX;
        this.extentY = extentY;
        this.state = state;
        this.alternate = alternate;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
    }

    public final void setPolygon(PolygonArea polygon)
    {
        this.polygon = polygon;
        this.bounds = BoundingBox.boundsOfFigure(polygon);
    }

    /** merkt sich die Variante eines gleichen Nachbarstuecks, die dieses Stueck meiden soll */
    public final void addNeighborVariant(int variant)
    {
        Integer value = Integer.valueOf(variant);
        if (!neighborVariants.contains(value))
            neighborVariants.add(value);
    }
}
