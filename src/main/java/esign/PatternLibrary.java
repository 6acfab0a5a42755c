package esign;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Die Verlegemuster, die das Programm kennt, gelesen aus der Datei patterns.properties
 * (Klassenpfad). Je Muster:
 * <pre>
 * key.cells = Anzahl Zellen
 * key.type  = besondere Verlegeart (irregular), fehlt sonst
 * key.merge = true, wenn spaetere Zellen um die frueheren gekuerzt werden
 * key.N     = offsetX offsetY spalteX spalteY reiheX reiheY winkel(Grad) elternzelle
 * </pre>
 * Die Masse sind Vielfache der Stuecklaenge (L) und Stueckbreite (W), z.B. 0.5L oder 1L+1W.
 */
public final class PatternLibrary
{
    public static final String RESOURCE = "/patterns.properties";

    private final Properties definitions = new Properties();

    /** liest die Muster des Programms aus dem Klassenpfad */
    public PatternLibrary() throws IOException
    {
        this(PatternLibrary.class.getResourceAsStream(RESOURCE));
    }

    public PatternLibrary(InputStream in) throws IOException
    {
        if (in == null)
            throw new IOException("pattern library " + RESOURCE + " not found");
        try
        {
            definitions.load(in);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Die Schluessel aller Muster, sortiert.
     */
    public final String[] getKeys()
    {
        java.util.TreeSet keys = new java.util.TreeSet();
        for (Object name : definitions.keySet())
            if (((String)name).endsWith(".cells"))
                keys.add(((String)name).substring(0, ((String)name).length() - ".cells".length()));
        return (String[])keys.toArray(new String[keys.size()]);
    }

    /**
     * Liefert eine neue Kopie des Musters mit dem Schluessel, oder null.
     */
    public final ParentItemSet findPattern(String key)
    {
        String count = definitions.getProperty(key + ".cells");
        if (count == null)
            return null;
        ParentItemSet set = new ParentItemSet();
        set.key = key;
        set.layoutType = definitions.getProperty(key + ".type");
        set.mergeOverlaps = Boolean.valueOf(definitions.getProperty(key + ".merge", "false")).booleanValue();
        for (int i = 0, n = Integer.parseInt(count.trim()); i < n; i++)
        {
            String[] values = definitions.getProperty(key + "." + i, "").trim().split("\\s+");
            PatternCell cell = new PatternCell();
            for (int j = 0; j < 6; j++)
                parseMeasure(values[j], cell.units, j * 2);
            cell.angle = Math.toRadians(Double.parseDouble(values[6]));
            cell.parentIndex = Integer.parseInt(values[7]);
            set.cells.add(cell);
        }
        return set;
    }

    /** "0.5L", "1W", "1L+1W", "-1L" -> Faktoren der Laenge und Breite */
    private static void parseMeasure(String text, double[] units, int index)
    {
        for (String term : text.replace("-", "+-").split("\\+"))
        {
            if (term.length() == 0)
                continue;
            char unit = term.charAt(term.length() - 1);
            if (unit == 'L')
                units[index] += Double.parseDouble(term.substring(0, term.length() - 1));
            else if (unit == 'W')
                units[index + 1] += Double.parseDouble(term.substring(0, term.length() - 1));
            else if (Double.parseDouble(term) != 0)
                throw new IllegalArgumentException("measure without unit L or W: " + text);
        }
    }
}
