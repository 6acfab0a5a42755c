package esign;

import java.util.Collection;

import javax.swing.ListModel;

/**
 * Interface für das Listenmodell der Produktliste.
 */
public interface ProductListModel extends ListModel {
    /**
     * Gibt den Index für ein Element im Modell zurück.
     * @param x Element
     * @return Index
     */
    int indexOf(Object x);

    /**
     * Fügt ein Collection von Elementen zum Modell hinzu.
     * @param c Collection
     */
    void addAll(Collection c);
}
