package esign;

/**
 * The appearance of a shape: its texture and its material.
 */
public interface TextureEntry extends Choice {
	ImageSource getTexture();

	void setTexture(ImageSource texture);

	TextureOwner getMaterial();

	void setMaterial(TextureOwner material);

	/**
	 * Sets the node this appearance belongs to (the root of the cached textures).
	 */
	void setRoot(ImageSource root);

	default ImageSource getImage() {
		return getTexture();
	}

	default void setOwner(TextureOwner owner) {
		setMaterial(owner);
	}
}
