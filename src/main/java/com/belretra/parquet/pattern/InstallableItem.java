package com.belretra.parquet.pattern;

import java.io.File;

/**
 * A piece that the laying engine installs into a floor region: a parquet product with
 * its piece size, its allowed lengths, its alignment and its textures.
 */
public interface InstallableItem
{
    /** key of the product (article key), also the key of its material */
    String getKey();

    /** the object the item comes from (catalog node or product), may be null */
    Object getSource();

    /** shortest piece length that may be laid (metres) */
    double getMinLength();

    /** longest piece length (metres) */
    double getMaxLength();

    /** length of a whole piece (metres) */
    double getLength();

    /** width of a piece (metres) */
    double getWidth();

    /**
     * Readable name of the item; ParquetItem uses the key unless the catalog node gives a name.
     */
    String getDescription();

    /** names of the texture files of this item in the given folder; at least the key */
    String[] getTextureNames(File dir);

    /**
     * how neighbouring pieces are turned: 0 free (no tongue and groove), 1 alternating,
     * 2 all the same way, 3 alternating by rows
     */
    int getAlignment();

    /**
     * Kind of item as a number; ParquetItem leaves it at 0 unless it is set.
     */
    int getType();

    /** the material of an item is named by its key */
    default String getMaterial() { return getKey(); }
}
