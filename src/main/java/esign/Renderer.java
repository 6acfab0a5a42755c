package esign;

/**
 * Something that places and draws scene nodes through a transformation:
 * a transform node of the 3D scene, the geometry built by the laying engine, or a
 * 2D drawing context that draws the nodes added to it.
 */
public interface Renderer extends Choice {
	void addChild(Choice child);

	Vector4f getRotation();

	Vec3f getTranslation();

	Vec3f getScale();

	Vector4f getScaleOrientation();

	Vec3f getCenter();

	void setRotation(Vector4f rotation);

	void setTranslation(Vec3f translation);

	void setScale(Vec3f scale);

	/**
	 * Moves the origin by the given offset.
	 */
	default void translate(Point2 offset) {
		Vec3f t = getTranslation();
		t.x += offset.x;
		t.y += offset.y;
		setTranslation(t);
	}

	/**
	 * Limits drawing to the given rectangle; nodes of the 3D scene are not clipped.
	 */
	default void setClip(Rectangle2 clip) {
	}
}
