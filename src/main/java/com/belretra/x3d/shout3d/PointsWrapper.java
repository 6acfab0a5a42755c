package com.belretra.x3d.shout3d;

import esign.CoordNode;
import esign.SceneNodeWrapper;
import esign.TexCoordNode;

import shout3d.core.Node;

/**
 * The points of a face set: coordinates (x, y, z) or texture coordinates (u, v).
 */
public final class PointsWrapper extends SceneNodeWrapper implements CoordNode, TexCoordNode {
	private float[] points = new float[0];

	public PointsWrapper() {
		super(new Node());
	}

	@Override
	public float[] getPoints() {
		return points;
	}

	@Override
	public void setPoints(float[] points) {
		this.points = points;
		Shout3DBrowser.current.renderOnce();
	}
}
