package com.belretra.parkettstudio;

import com.belretra.eroom.FloorRegion;
import com.belretra.generic_client.B3DClient;
import com.belretra.parquet.pattern.ParquetItem;
import com.belretra.x3d.X3DBrowser;

import esign.CatalogItem;
import esign.CatalogNode;
import esign.CatalogStore;
import esign.PatternLibrary;
import esign.X3DNodeBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Das geplante Projekt: die Waende des Raums (mit ihren Fenstern) und die
 * Bodenflaechen, jede mit Produkt und Verlegemuster. Wird mit XStream als XML
 * gespeichert.
 */
public class Project {
    private static Logger log = Logger.getLogger("com.belretra.parkettstudio.Project");

    public Vector walls = new Vector();
    public Vector floorRegions = new Vector();
    /** das Ergebnis der letzten Verlegung je Flaeche (wird nicht gespeichert) */
    public transient Map layouts;

    /**
     * Belegt alle Bodenflaechen neu mit ihrem Produkt und Muster und zeigt das
     * Projekt im Plan und in 3D.
     */
    public void refresh() {
        ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
        layouts = new HashMap();
        for (int i = 0; i < floorRegions.size(); i++) {
            FloorRegion region = (FloorRegion) floorRegions.elementAt(i);
            try {
                X3DNodeBase layout = lay(region, client.catalog, client.patternLibrary, client.view3D.browser);
                if (layout != null)
                    layouts.put(region, layout);
            } catch (RuntimeException e) {
                log.log(Level.WARNING, "cannot lay region " + region.getName(), e);
            }
        }
        client.constructionView.showProject(this);
    }

    /**
     * Belegt eine Flaeche mit ihrem Produkt (Code im Katalog) und Muster, mit einem browser auch in 3D.
     * @return das Ergebnis der Verlegung, null ohne Produkt oder Muster
     */
    public static X3DNodeBase lay(FloorRegion region, CatalogStore catalog, PatternLibrary library, X3DBrowser browser) {
        if (region.productKey == null || region.patternKey == null)
            return null;
        CatalogNode product = catalog.getProducts().findEntry(new CatalogItem(region.productKey));
        if (product == null)
            throw new IllegalArgumentException("unknown product " + region.productKey);
        return X3DNodeBase.lay(region, new ParquetItem(region.productKey, product), library, 0.0D, browser);
    }
}
