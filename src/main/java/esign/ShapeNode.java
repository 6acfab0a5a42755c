package esign;

/**
 * A shape of the scene: a geometry with an appearance.
 */
public interface ShapeNode extends Choice {
	TextureEntry getAppearance();

	void setAppearance(TextureEntry appearance);

	FaceSet getGeometry();

	void setGeometry(FaceSet geometry);
}
