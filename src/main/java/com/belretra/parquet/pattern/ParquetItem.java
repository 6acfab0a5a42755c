package com.belretra.parquet.pattern;

import esign.CatalogNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A parquet product as installable item: boards of one length and width, which may be
 * cut down to the minimum length.
 */
public class ParquetItem implements InstallableItem
{
    public String key;
    public String description;
    public double length;
    public double width;
    public double minLength;
    /**
     * Starts at 1, alternating neighbours, as listed at InstallableItem.getAlignment.
     */
    public int alignment = 1;
    public int type = 0;
    public Object source;

    /**
     * @param key product key
     * @param length length of a board (metres)
     * @param width width of a board (metres)
     */
    public ParquetItem(String key, double length, double width)
    {
        this.key = key;
        this.description = key;
        this.length = length;
        this.width = width;
        // A board may be cut down to twice its width but never made longer than itself: 0.6 x 0.1
        // gives 0.2, while 0.15 x 0.1 gives 0.15, so such a board cannot be cut.
        this.minLength = Math.min(width * 2, length);
    }

    public String getKey() { return key; }

    public Object getSource() { return source; }

    public double getMinLength() { return minLength; }

    public double getMaxLength() { return length; }

    public double getLength() { return length; }

    public double getWidth() { return width; }

    public String getDescription() { return description; }

    public int getAlignment() { return alignment; }

    public int getType() { return type; }

    /** texture files named after the key (key.jpg, key_1.jpg, ...), sorted; the key if there is none */
    public String[] getTextureNames(File dir)
    {
        ArrayList names = new ArrayList();
        String[] files = (dir == null) ? null : dir.list();
        if (files != null)
        {
            // Sorted so the order does not depend on the file system; key.jpg comes before
            // key_1.jpg because '.' sorts before '_'.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++)
            {
                String name = files[i];
                int dot = name.lastIndexOf('.');
                String base = (dot < 0) ? name : name.substring(0, dot);
                // The underscore keeps keys that merely share a prefix apart: for key A1 the file
                // A1_2.jpg matches, A10.jpg does not.
                if (base.equals(key) || base.startsWith(key + "_"))
                    names.add(name);
            }
        }
        // Callers always get at least one name: the bare key when the folder is null, unreadable
        // or holds no match.
        if (names.isEmpty())
            names.add(key);
        return (String[])names.toArray(new String[names.size()]);
    }

    /**
     * A product of the catalog: its length and width (metres) are the properties
     * "length" and "width" of the node.
     */
    public ParquetItem(String key, CatalogNode product)
    {
        // Both properties must be Numbers; a missing one ends in a NullPointerException, another
        // type in a ClassCastException.
        this(key, ((Number)product.getProperty("length")).doubleValue(), ((Number)product.getProperty("width")).doubleValue());
        this.source = product;
        Object name = product.getProperty("name");
        if (name != null)
            this.description = name.toString();
    }

    public String toString() { return key; }
}
