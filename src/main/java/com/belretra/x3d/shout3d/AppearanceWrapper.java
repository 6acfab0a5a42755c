/*
 * Holds the texture, material and root image source of a shape's appearance as plain fields behind
 * a fresh shout3d Node. Setting the texture or material calls renderOnce on
 * Shout3DBrowser.current, but setting the root does not.
 */
package com.belretra.x3d.shout3d;

import esign.ImageSource;
import esign.SceneNodeWrapper;
import esign.TextureEntry;
import esign.TextureOwner;

import shout3d.core.Node;

/**
 * The appearance of a shape: material and texture.
 */
public final class AppearanceWrapper extends SceneNodeWrapper implements TextureEntry {
	private ImageSource texture;
	private TextureOwner material;

	/** the node whose textures this appearance shares (see TextureCache) */
	public ImageSource root;

	public AppearanceWrapper() {
		super(new Node());
	}

	@Override
	public ImageSource getTexture() {
		return texture;
	}

	@Override
	public void setTexture(ImageSource texture) {
		this.texture = texture;
		// Each call renders once more, even when the same texture is set again.
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public TextureOwner getMaterial() {
		return material;
	}

	@Override
	public void setMaterial(TextureOwner material) {
		this.material = material;
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public void setRoot(ImageSource root) {
		this.root = root;
	}
}
