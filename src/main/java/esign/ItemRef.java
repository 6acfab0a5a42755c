package esign;

import com.belretra.parquet.pattern.InstallableItem;


/**
 * Ein gelegtes Stueck: sein Umriss im Raum (outline[0] die x-, outline[1] die y-Werte),
 * sein Artikel, woher es kommt (state 0 neues Stueck, 1 geschnittenes Stueck,
 * 2 aus einem Rest) und die Textur, die es zeigt.
 */
public final class ItemRef
{
    public String key;
    public double[][] outline;
    public int state;
    /** die Textur, die das Stueck zeigt (waehlbar aus options) */
    public String selectedValue;
    /** Lage des Stuecks (Ecke vor dem Schneiden) */
    public Point position;
    public InstallableItem item;
    public int cellIndex;
    /** Flaeche der Musterzelle bei flaechenbezogenem Verschnitt, sonst null */
    public Double area;
    public Options options;

    public ItemRef(String key, Point extent, double[][] outline, double level, int flags, int state, String textureName,
                   float[][] texCoords, Point position, InstallableItem item, boolean alternate, int cellIndex,
                   int elementTotal, boolean hasShape)
    {
        this(key, extent, outline, level, flags, state, textureName, texCoords, position, item, alternate, null,
             cellIndex, elementTotal, hasShape);
    }

    /** extent, level, flags, texCoords, alternate, boxSize, elementTotal und hasShape liest niemand; sie werden nicht behalten */
    public ItemRef(String key, Point extent, double[][] outline, double level, int flags, int state, String textureName,
                   float[][] texCoords, Point position, InstallableItem item, boolean alternate, Point boxSize,
                   int cellIndex, int elementTotal, boolean hasShape)
    {
        this.key = key;
        this.outline = outline;
        this.state = state;
        this.selectedValue = textureName;
        this.position = position;
        this.item = item;
        this.cellIndex = cellIndex;
        this.options = new Options(item);
    }

    /** die gelegte Flaeche des Stuecks (Quadratmeter) */
    public final double getLaidArea()
    {
        double sum = 0.0D;
        int n = outline[0].length;
        for (int i = 0; i < n; i++)
        {
            int j = (i + 1) % n;
            sum += outline[0][i] * outline[1][j] - outline[0][j] * outline[1][i];
        }
        return Math.abs(sum / 2.0D);
    }

    /** die Texturen, die fuer das Stueck zur Wahl stehen */
    public static final class Options
    {
        public final InstallableItem item;

        public Options(InstallableItem item)
        {
            this.item = item;
        }

        /** die Texturvarianten des Artikels (Dateien im Texturordner); sie haengen nicht vom Katalog ab */
        public final String[] getChoices(CatalogStore catalog)
        {
            return item.getTextureNames(PatternRenderContext.TEXTURE_FOLDER);
        }
    }
}
