package com.belretra.eroom.representation;

import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;

import java.util.Vector;

/**
 * A view of a room element (in the 2D plan or in the 3D scene), kept up to date
 * by {@link #update()}.
 */
public abstract class Representation {
    /**
     * Creates the view of a wall or a wall component; it follows the changes of the element.
     */
    public Representation(Object element) {
        if (element instanceof Wall) {
            ((Wall) element).getRepresentations().addElement(this);
        } else if (element instanceof WallComponent) {
            ((WallComponent) element).getRepresentations().addElement(this);
        }
    }

    /**
     * Builds the view of the element on first use, then brings it up to date.
     */
    public abstract void update();

    /**
     * @return whether the view has been built (and so is to be kept up to date)
     */
    public abstract boolean isBuilt();

    /**
     * Shows the view of the element or takes it out of the view (as when the element is deleted).
     */
    public abstract void setVisible(boolean visible);

    /**
     * Brings the built ones of the given representations up to date.
     */
    public static void updateAll(Vector representations) {
        for (int i = 0; i < representations.size(); i++) {
            Representation r = (Representation) representations.elementAt(i);
            if (r.isBuilt()) {
                r.update();
            }
        }
    }
}
