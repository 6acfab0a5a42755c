package com.belretra.x3d.java3d;

import com.belretra.x3d.shout3d.Shout3DBrowser;

import esign.ImageSource;
import esign.SceneNodeWrapper;

import java.awt.Image;

import shout3d.core.Node;

/**
 * An image texture (VRML ImageTexture): the URL of the image and, once loaded, the image.
 */
public final class ImageTexture extends SceneNodeWrapper implements ImageSource {
	private String url = "";
	private Image image;

	/** inset of the texture coordinates at the image border */
	public float epsilon;

	public ImageTexture() {
		super(new Node());
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the URL; an image loaded from the former URL is dropped.
	 */
	@Override
	public void setUrl(String url) {
		this.url = url;
		image = null;
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public void setImage(Image image) {
		this.image = image;
		Shout3DBrowser.current.renderOnce();
	}

	public void setEpsilon(float epsilon) {
		this.epsilon = epsilon;
	}
}
