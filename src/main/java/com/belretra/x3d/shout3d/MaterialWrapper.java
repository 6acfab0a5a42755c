/*
 * Holds a material's diffuse colour behind a fresh shout3d Node, starting at light grey (0.8 in
 * each channel). Setting the colour calls renderOnce on Shout3DBrowser.current.
 */
package com.belretra.x3d.shout3d;

import esign.SceneNodeWrapper;
import esign.TextureOwner;

import java.awt.Color;

import shout3d.core.Node;

/**
 * A material (VRML Material): its diffuse colour.
 */
public final class MaterialWrapper extends SceneNodeWrapper implements TextureOwner {
	private Color color = new Color(0.8f, 0.8f, 0.8f);

	public MaterialWrapper() {
		super(new Node());
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
		Shout3DBrowser.current.renderOnce();
	}
}
