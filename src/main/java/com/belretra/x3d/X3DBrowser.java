package com.belretra.x3d;

import esign.ChoiceHolder;
import esign.Choice;
import esign.CoordNode;
import esign.FaceSet;
import esign.GroupNode;
import esign.Renderer;
import esign.ShapeNode;
import esign.TexCoordNode;

/**
 * The scene graph of the 3D view: loads nodes from VRML files, creates nodes and
 * draws the scene anew after changes.
 */
public interface X3DBrowser {
	/**
	 * Loads the nodes of a VRML file.
	 *
	 * @param url URL of the file
	 * @return the top level nodes of the file
	 */
	Choice[] loadUrl(String url) throws Exception;

	GroupNode createGroup();

	/**
	 * A switch shows at most one of its choices; BoundsUtil only walks the selected one.
	 */
	ChoiceHolder createSwitch();

	/**
	 * Returned as Renderer so that BoundsUtil can read its translation, rotation, scale and
	 * center.
	 */
	Renderer createTransform();

	ShapeNode createShape();

	FaceSet createFaceSet();

	CoordNode createCoord();

	TexCoordNode createTexCoord();

	/**
	 * Adds a node to the top of the scene.
	 */
	void addRootNode(Choice node);

	void removeRootNode(Choice node);
}
