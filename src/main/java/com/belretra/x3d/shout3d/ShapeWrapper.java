/*
 * Pairs an appearance with a face-set geometry behind a shout3d Shape node, where the other
 * wrappers use a plain Node. Both start null, and each setter stores the reference, then calls
 * renderOnce on Shout3DBrowser.current.
 */
package com.belretra.x3d.shout3d;

import esign.FaceSet;
import esign.SceneNodeWrapper;
import esign.ShapeNode;
import esign.TextureEntry;

import shout3d.core.Shape;

/**
 * A shape of the scene: geometry and appearance.
 */
public final class ShapeWrapper extends SceneNodeWrapper implements ShapeNode {
	private TextureEntry appearance;
	private FaceSet geometry;

	public ShapeWrapper() {
		super(new Shape());
	}

	@Override
	public TextureEntry getAppearance() {
		return appearance;
	}

	@Override
	public void setAppearance(TextureEntry appearance) {
		this.appearance = appearance;
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public FaceSet getGeometry() {
		return geometry;
	}

	@Override
	public void setGeometry(FaceSet geometry) {
		this.geometry = geometry;
		Shout3DBrowser.current.renderOnce();
	}
}
