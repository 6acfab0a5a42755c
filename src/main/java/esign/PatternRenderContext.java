package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ParquetItem;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Was ein Muster zum Legen und Zeichnen braucht: die Musterfassungen (nodeSet), die
 * Flaeche (area), die Texturen und Farben; nach {@link #render()} die gelegten Stuecke.
 */
public class PatternRenderContext
{
    /** die Darstellungen (Texturen) je Material und Variante, fuer alle Muster gemeinsam */
    public static final Appearances appearances = new Appearances();

    /** Ordner der Texturdateien der Produkte (im Programmordner) */
    public static final File TEXTURE_FOLDER = new File("media/textures");

    public NodeSet nodeSet;
    public CatalogStore catalog;
    public File textureFolder = TEXTURE_FOLDER;
    public Color defaultColor = new Color(200, 160, 110);
    public Color alternateColor = new Color(170, 130, 90);
    public TextureCache textureCache = new TextureCache(15);
    /** die zu belegende Flaeche (Raumkoordinaten) */
    public PolygonArea area;
    /** Fortschritt des naechsten render() */
    public ProgressMonitor monitor;

    private Vector itemRefs = new Vector();

    /**
     * Das Muster items (Musterdefinition mit Artikeln je Zelle) mit dem Artikel product in
     * allen Zellen, die keine Elternzelle haben, um angle (Bogenmass) gedreht.
     */
    public PatternRenderContext(InstallableItemList items, InstallableItem product, double angle)
    {
        NodePort port = new NodePort();
        port.angle = angle;
        items.copyTo(port.items);
        ParentItemSet pattern = port.items.parent;
        for (int i = 0; product != null && pattern != null && i < pattern.getCount(); i++)
            port.items.setItem(i, pattern.getParentIndex(i) == -1 ? product : null);
        this.nodeSet = new NodeSet();
        this.nodeSet.addNode(port);
    }

    /** dasselbe mit einem Produkt des Katalogs, um angle Grad gedreht */
    public PatternRenderContext(CatalogStore catalog, InstallableItemList items, CatalogProduct product, double angle)
    {
        this(items, product == null ? null : new ParquetItem(product.code, product), Math.toRadians(angle));
        this.catalog = catalog;
    }

    /** die Texturen der Varianten names eines Materials aus dem Cache (fehlende null); reuse, wenn keine da ist */
    public final TextureEntry[] loadTextures(String material, String[] names, TextureEntry[] reuse)
    {
        TextureEntry[] entries = new TextureEntry[names.length];
        boolean found = false;
        for (int i = 0; i < names.length; i++)
        {
            TextureEntry[] cached = textureCache.getTextures(names[i]);
            if (cached != null && cached.length > 0)
            {
                entries[i] = cached[0];
                found = true;
            }
        }
        return found ? entries : reuse;
    }

    /** uebernimmt die Musterfassungen, wenn ihr erstes Muster gueltig ist */
    public final boolean prepare(NodeSet nodes)
    {
        InstallableItemList items = nodes.getNode(0).items;
        ValidationMessages messages = new ValidationMessages();
        if (items.parent == null || !items.parent.validate(messages) || !items.parent.validateItems(items.getItems(), messages))
            return false;
        this.nodeSet = nodes;
        return true;
    }

    /** legt das Muster in die Flaeche */
    public final void render()
    {
        reset();
        PatternFiller filler = createFiller();
        filler.compute(monitor);
        itemRefs = filler.itemRefs;
    }

    /**
     * Ein PatternFiller (ohne 3D-Knoten) fuer die Flaeche und das erste Muster: gedreht wie das Muster,
     * Material 0 ist der Artikel der ersten Zelle (Masse fuer Start und Reihen).
     */
    public final PatternFiller createFiller()
    {
        PatternFiller filler = new PatternFiller(null, this);
        filler.setOutline(area);
        NodePort port = nodeSet.getNode(0);
        filler.angle = port.angle;
        InstallableItem first = port.items.getItem(0);
        filler.defineItem(first.getLength(), first.getWidth(), null, first.getTextureNames(textureFolder), first.getKey(), defaultColor);
        return filler;
    }

    /** laesst die Flaeche diesmal leer */
    public final void skip()
    {
        if (monitor != null)
            monitor.done();
    }

    public final void reset()
    {
        itemRefs = new Vector();
    }

    /** Farbe der Stuecke, wo keine Textur lesbar ist (die Galerie zeichnet damit) */
    public final Appearance appearance = new Appearance();
    /** wie die Galerie die Stuecke zeichnet */
    public RenderOptions settings = new RenderOptions();

    public final class Appearance
    {
        public final Color current()
        {
            return defaultColor;
        }
    }

    /** die Texturdateien der gewaehlten Texturen der Stuecke, ohne doppelte */
    private String[] textureFiles()
    {
        java.util.LinkedHashSet names = new java.util.LinkedHashSet();
        for (int i = 0; i < itemRefs.size(); i++)
        {
            String value = ((ItemRef)itemRefs.get(i)).selectedValue;
            if (value != null)
                names.add(new File(textureFolder, value).getPath());
        }
        return (String[])names.toArray(new String[names.size()]);
    }

    /** die gelegten Stuecke fuer die Galerie (QuadTreeNode), null vor render() */
    public final Object getRootNode()
    {
        return itemRefs.isEmpty() ? null : new QuadTreeNode(itemRefs, textureFiles(), null);
    }

    /** was der RenderMan-Export braucht, null ohne gelegte Stuecke */
    public final RenderDataHolder getRenderData()
    {
        if (itemRefs.isEmpty())
            return null;
        InstallableItemList items = nodeSet.getNode(0).items;
        return new RenderDataHolder(items.parent.key, textureFiles(), defaultColor);
    }

    public final RenderOptions getSettings()
    {
        return settings;
    }

    /** die gelegten Stuecke (ItemRef) des letzten render() */
    public final List getItemRefs()
    {
        return itemRefs;
    }

    /** Darstellungen je Material */
    public static final class Appearances
    {
        private final HashMap entries = new HashMap();

        public final synchronized void put(String key, TextureEntry[] textures)
        {
            entries.put(key, textures);
        }

        /** die Darstellung der Variante, oder null, wenn das Material keine hat */
        public final synchronized TextureEntry lookup(String key, int variant)
        {
            TextureEntry[] textures = (TextureEntry[])entries.get(key);
            if (textures == null || textures.length == 0)
                return null;
            return textures[variant % textures.length];
        }
    }
}
