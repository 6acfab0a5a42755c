package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * Integrierter Katalog für die Kalkulation: Produktgruppen mit Preisen.
 */
public final class Catalog {
    /** Produktgruppen (ProductGroup). */
    public final List groups = new ArrayList();

    /**
     * @param group Produktgruppe
     */
    public final void addGroup(final ProductGroup group) {
        groups.add(group);
    }
}
