package com.belretra.eroom.representation;

import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.shout3d.Shout3DBrowser;

import esign.Choice;
import esign.GroupNode;
import esign.Renderer;
import esign.ShapeNode;

/**
 * The view of a room element in the 3D scene.
 */
public abstract class Representation3D extends Representation {
    public X3DBrowser browser = Shout3DBrowser.current;

    /** the top node of the view */
    public Renderer node;

    /** the view of the wall this element sits in, or null for a top level element */
    public WallRepresentation peer;

    public boolean visible = true;

    public Representation3D(Object element) {
        super(element);
    }

    @Override
    public boolean isBuilt() {
        return node != null;
    }

    /**
     * Puts the node of this view into the scene: into the wall it sits in, or at the top.
     */
    public void registerNode() {
        if (peer != null) {
            peer.attachPeer(this);
        } else {
            browser.addRootNode(node);
        }
    }

    /**
     * Shows or hides the view by putting its node into the scene or taking it out.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible == this.visible || node == null) {
            this.visible = visible;
            return;
        }
        this.visible = visible;
        if (visible) {
            registerNode();
        } else if (peer != null) {
            peer.removePeer(this);
        } else {
            browser.removeRootNode(node);
        }
    }

    /**
     * @return the node with the given (DEF) name below the given node, or null
     */
    public static Choice findNode(Choice node, String name) {
        if (node == null) {
            return null;
        }
        if (name.equals(node.getName())) {
            return node;
        }
        Choice[] children = new Choice[0];
        if (node instanceof GroupNode) {
            children = ((GroupNode) node).getChildren();
        } else if (node instanceof ShapeNode) {
            children = new Choice[] {((ShapeNode) node).getAppearance(), ((ShapeNode) node).getGeometry()};
        }
        for (int i = 0; i < children.length; i++) {
            Choice found = findNode(children[i], name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
