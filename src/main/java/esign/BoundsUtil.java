package esign;

import java.util.function.BiConsumer;

/**
 * Walks the shapes of scene nodes with the transformation into the coordinates of the nodes' parent.
 */
public final class BoundsUtil {

	/**
	 * @return the transformation of a transform node: translation * center * rotation * scale * -center
	 */
	public static Transform3D transformOf(Renderer renderer) {
		Vec3f center = renderer.getCenter();
		Transform3D t = Transform3D.fromTranslation(renderer.getTranslation());
		// Read the factors right to left: a point is moved by -center, scaled, rotated, moved back
		// by center and then translated.
		t.multiply(Transform3D.fromTranslation(center));
		t.multiply(Transform3D.fromAxisAngle(renderer.getRotation()));
		t.multiply(Transform3D.fromScale(renderer.getScale()));
		t.multiply(Transform3D.fromTranslation(new Vec3f(-center.x, -center.y, -center.z)));
		return t;
	}

	/**
	 * Calls the action for each visible shape below the node, with the transformation of
	 * the shape's coordinates into the coordinates that <code>toParent</code> maps into.
	 */
	public static void visitShapes(Choice node, Transform3D toParent, BiConsumer<ShapeNode, Transform3D> action) {
		if (node instanceof ShapeNode) {
			action.accept((ShapeNode) node, toParent);
		} else if (node instanceof ChoiceHolder) {
			ChoiceHolder holder = (ChoiceHolder) node;
			Choice[] choices = holder.getChoices();
			// An out-of-range choice, e.g. -1, shows nothing, so it adds no shapes and no bounds.
			int which = holder.getWhichChoice();
			if (which >= 0 && which < choices.length)
				visitShapes(choices[which], toParent, action);
		} else if (node instanceof GroupNode) {
			// A new matrix for each group, because multiplying into toParent itself would change
			// the transform that later siblings receive.
			Transform3D t = Transform3D.identity();
			t.multiply(toParent);
			if (node instanceof Renderer)
				t.multiply(transformOf((Renderer) node));
			Choice[] children = ((GroupNode) node).getChildren();
			for (int i = 0; i < children.length; i++)
				visitShapes(children[i], t, action);
		}
	}

	/**
	 * Computes the smallest and the largest coordinates of the shapes of the nodes.
	 */
	public static void computeBounds(Choice[] nodes, Vec3f min, Vec3f max) {
		// The values start inverted so that the first point sets both; with no points at all min
		// stays above max.
		min.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		max.set(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		// One scratch vector is reused for every point; transformPoint overwrites it in place.
		Vec3f p = new Vec3f();
		for (int i = 0; i < nodes.length; i++) {
			visitShapes(nodes[i], Transform3D.identity(), (shape, t) -> {
				FaceSet geometry = shape.getGeometry();
				if (geometry == null || geometry.getCoord() == null)
					return;
				float[] points = geometry.getCoord().getPoints();
				// Points are x, y, z triples; an incomplete triple at the end is ignored.
				for (int j = 0; j + 2 < points.length; j += 3) {
					p.set(points[j], points[j + 1], points[j + 2]);
					t.transformPoint(p);
					min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
					max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
				}
			});
		}
	}
}
