package com.belretra.parquet.pattern;

import java.io.File;

/**
 * A piece that the laying engine installs into a floor region: a parquet product with
 * its piece size, its allowed lengths, its alignment and its textures.
 * The engine's names (getLength, getMinLength, getMaxLength, getSource, getTextureNames)
 * forward to the product's names.
 */
public interface InstallableItem
{
    /** key of the product (article key), also the key of its material */
    String getKey();

    /** the object the item comes from (catalog node or product), may be null */
    Object getValue();

    /** shortest piece length that may be laid (metres) */
    double getMinimum();

    /** longest piece length (metres) */
    double getMaximum();

    /** length of a whole piece (metres) */
    double getDefaultValue();

    /** width of a piece (metres) */
    double getWidth();

    String getDescription();

    /** names of the texture files of this item in the given folder; at least the key */
    String[] scanFiles(File dir);

    /**
     * how neighbouring pieces are turned: 0 free (no tongue and groove), 1 alternating,
     * 2 all the same way, 3 alternating by rows
     */
    int getAlignment();

    int getType();

    default double getLength() { return getDefaultValue(); }

    default double getMinLength() { return getMinimum(); }

    default double getMaxLength() { return getMaximum(); }

    default Object getSource() { return getValue(); }

    default String[] getTextureNames(File dir) { return scanFiles(dir); }

    /** the material of an item is named by its key */
    default String getMaterial() { return getKey(); }
}
