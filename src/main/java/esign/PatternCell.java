package esign;

/**
 * Eine Zelle einer Musterdefinition: wo und wie die Stuecke eines Artikels gelegt werden.
 * Die Schritte stehen in der Bibliothek in Stueckmassen (x in Laengen, y in Breiten)
 * und werden mit {@link #fit(double, double)} auf die Masse des Artikels gebracht.
 */
public final class PatternCell
{
    /** Lage der ersten Stueckecke, Schritt von Spalte zu Spalte und von Reihe zu Reihe (Meter) */
    public Point offset = new Point();
    public Point columnStep = new Point();
    public Point rowStep = new Point();

    /** dieselben Werte in Stueckmassen: je Koordinate ein Faktor der Laenge und einer der Breite */
    public double[] units = new double[12];

    /** Drehung des Stuecks (Bogenmass) */
    public double angle = 0.0D;

    /** Anzahl Spalten und Reihen; -1: ueber die ganze Flaeche wiederholen */
    public int columns = -1;
    public int rows = -1;

    /** Index der Zelle, deren Artikel diese Zelle uebernimmt, sonst -1 */
    public int parentIndex = -1;

    /** Umriss eines Formstuecks in Stueckmassen (x0,y0,x1,y1,...), null fuer ein Rechteck */
    public double[] shape = null;

    /** true: der Verschnitt wird ueber die Flaeche der Zelle gerechnet, nicht ueber Reststuecke */
    public boolean areaBased = false;

    /** Rechnet die Schritte fuer Stuecke der gegebenen Laenge und Breite aus. */
    public final void fit(double length, double width)
    {
        Point[] points = { offset, columnStep, rowStep };
        for (int i = 0; i < 3; i++)
        {
            points[i].setLocation(units[i * 4] * length + units[i * 4 + 1] * width,
                                  units[i * 4 + 2] * length + units[i * 4 + 3] * width);
        }
    }

    /**
     * Umrisse des Stuecks in Zellkoordinaten als (x0,y0,x1,y1,...), gedreht um angle.
     */
    public final double[][] getPolygons(double width, double length, double scale)
    {
        double[] outline = (shape != null) ? shape : new double[] { 0, 0, 1, 0, 1, 1, 0, 1 };
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double[] points = new double[outline.length];
        for (int i = 0; i < outline.length; i += 2)
        {
            double x = outline[i] * length * scale;
            double y = outline[i + 1] * width * scale;
            points[i] = x * cos - y * sin;
            points[i + 1] = x * sin + y * cos;
        }
        return new double[][] { points };
    }

    public final void copyFrom(PatternCell cell)
    {
        offset.setLocation(cell.offset);
        columnStep.setLocation(cell.columnStep);
        rowStep.setLocation(cell.rowStep);
        units = (double[])cell.units.clone();
        angle = cell.angle;
        columns = cell.columns;
        rows = cell.rows;
        parentIndex = cell.parentIndex;
        shape = (cell.shape == null) ? null : (double[])cell.shape.clone();
        areaBased = cell.areaBased;
    }

    public final boolean isSameAs(PatternCell cell)
    {
        return java.util.Arrays.equals(units, cell.units) && angle == cell.angle && columns == cell.columns
            && rows == cell.rows && parentIndex == cell.parentIndex && java.util.Arrays.equals(shape, cell.shape)
            && areaBased == cell.areaBased;
    }
}
