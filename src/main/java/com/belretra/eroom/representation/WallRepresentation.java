package com.belretra.eroom.representation;

/**
 * The 3D view of a wall, which holds the views of its components.
 */
public interface WallRepresentation {
    /**
     * Adds the node of a component's view to the wall.
     */
    void attachPeer(Representation3D peer);

    void removePeer(Representation3D peer);
}
