package esign;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * A renderer that draws the nodes added to it into a Graphics2D: each face of their
 * shapes as an outline in the shade of its material colour, projected along the z axis after the
 * renderer's transformation (y pointing up).
 */
public final class Graphics2DRenderer implements Renderer {
	public Graphics2D graphics;
	private Vec3f translation = new Vec3f();
	private Vector4f rotation = new Vector4f();
	private Vec3f scale = new Vec3f(1, 1, 1);

	public Graphics2DRenderer(Graphics2D graphics) {
		this.graphics = graphics;
	}

	/**
	 * A drawing context has no name in a scene file.
	 */
	@Override
	public String getName() {
		return null;
	}

	/**
	 * Draws the node.
	 */
	@Override
	public void addChild(Choice child) {
		final Vec3f p = new Vec3f();
		BoundsUtil.visitShapes(child, BoundsUtil.transformOf(this), (shape, t) -> {
			FaceSet geometry = shape.getGeometry();
			if (geometry == null || geometry.getCoord() == null)
				return;
			TextureEntry appearance = shape.getAppearance();
			// a darker shade of the material colour, so that light materials show on a light background
			if (appearance != null && appearance.getMaterial() != null)
				graphics.setColor(appearance.getMaterial().getColor().darker().darker());
			float[] points = geometry.getCoord().getPoints();
			int[] index = geometry.getCoordIndex();
			Path2D.Float face = new Path2D.Float();
			boolean first = true;
			for (int i = 0; i < index.length; i++) {
				if (index[i] < 0) {
					face.closePath();
					first = true;
					continue;
				}
				int k = index[i] * 3;
				p.set(points[k], points[k + 1], points[k + 2]);
				t.transformPoint(p);
				if (first)
					face.moveTo(p.x, -p.y);
				else
					face.lineTo(p.x, -p.y);
				first = false;
			}
			graphics.draw(face);
		});
	}

	@Override
	public Vector4f getRotation() {
		return rotation;
	}

	@Override
	public Vec3f getTranslation() {
		return translation;
	}

	@Override
	public Vec3f getScale() {
		return scale;
	}

	@Override
	public Vector4f getScaleOrientation() {
		return new Vector4f();
	}

	@Override
	public Vec3f getCenter() {
		return new Vec3f();
	}

	@Override
	public void setRotation(Vector4f rotation) {
		this.rotation = rotation;
	}

	@Override
	public void setTranslation(Vec3f translation) {
		this.translation = translation;
	}

	@Override
	public void setScale(Vec3f scale) {
		this.scale = scale;
	}

	/**
	 * Moves the origin of the graphics.
	 */
	@Override
	public void translate(Point2 offset) {
		graphics.translate(offset.x, offset.y);
	}

	@Override
	public void setClip(Rectangle2 clip) {
		graphics.setClip(clip.x, clip.y, clip.width, clip.height);
	}
}
