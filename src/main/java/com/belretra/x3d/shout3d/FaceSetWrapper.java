/*
 * Keeps the coordinates, texture coordinates and their index arrays of an indexed face set in
 * fields behind a fresh shout3d Node. The index arrays start empty rather than null. The setters
 * store the given array itself, without copying it, and only the coordinate setters call
 * renderOnce on Shout3DBrowser.current.
 */
package com.belretra.x3d.shout3d;

import esign.CoordNode;
import esign.FaceSet;
import esign.SceneNodeWrapper;
import esign.TexCoordNode;

import shout3d.core.Node;

/**
 * An indexed face set (VRML IndexedFaceSet).
 */
public final class FaceSetWrapper extends SceneNodeWrapper implements FaceSet {
	private CoordNode coord;
	private int[] coordIndex = new int[0];
	private TexCoordNode texCoord;
	private int[] texCoordIndex = new int[0];

	public FaceSetWrapper() {
		super(new Node());
	}

	@Override
	public CoordNode getCoord() {
		return coord;
	}

	@Override
	public void setCoord(CoordNode coord) {
		this.coord = coord;
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public int[] getCoordIndex() {
		return coordIndex;
	}

	@Override
	public void setCoordIndex(int[] indices) {
		coordIndex = indices;
		Shout3DBrowser.current.renderOnce();
	}

	/**
	 * Texture coordinates have no getter here, and setting them does not render.
	 */
	@Override
	public void setTexCoord(TexCoordNode texCoord) {
		this.texCoord = texCoord;
	}

	@Override
	public void setTexCoordIndex(int[] indices) {
		texCoordIndex = indices;
	}
}
