/*
 * Wraps a scene node holding a Shout3D Transform and exposes its fields as Vec3f and Vector4f
 * values. Each getter copies the field's current array into a new value object. Each setter and
 * each child change writes the field and then asks the current browser to render one frame, so the
 * scene updates at once. Every method calls checkNode first.
 */
package esign;

import com.belretra.x3d.shout3d.Shout3DBrowser;

import java.util.Arrays;
import java.util.Vector;

import shout3d.core.Node;
import shout3d.core.Transform;

public final class TransformWrapper extends SceneNodeWrapper implements Renderer, GroupNode {

	/**
	 * Constructor for a Transform Wrapper
	 */
	public TransformWrapper(Node n) {
		super(n);
	}

	// follows get and set methods for Transforms components - rotation, translation, scale, scaleOrientation, center

	@Override
	public final Vector4f getRotation(){ 
		checkNode();
		// Rotation is read as a float array; Vector4f's array constructor rejects arrays with
		// fewer than four values.
		return new Vector4f(((Transform)node).rotation.getValue()); 
	}

	@Override
	public final Vec3f getTranslation(){ 
		checkNode();
		return new Vec3f(((Transform)node).translation.getValue());
	}

	@Override
	public final Vec3f getScale(){ 
		checkNode();
		return new Vec3f(((Transform)node).scale.getValue());
	}

	@Override
	public final Vector4f getScaleOrientation(){ 
		checkNode();
		return new Vector4f(((Transform)node).scaleOrientation.getValue()); 
	}

	@Override
	public final Vec3f getCenter(){ 
		checkNode();
		return new Vec3f(((Transform)node).center.getValue());
	}	


	@Override
	public final void setRotation(Vector4f state) {
		checkNode();
		((Transform)node).rotation.setValue(state.toArray());
		// renderOnce after each write redraws the scene with the new value.
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public final void setTranslation(Vec3f state) {
		checkNode();
		((Transform)node).translation.setValue(state.toArray());
		Shout3DBrowser.current.renderOnce();
	}

	/**
	 * Set Scale
	 * Scale must be used like this example: transformWrapper.setScale( new Vec3f (1, 1, 1) ); 
	 */
	@Override
	public final void setScale(Vec3f state) {
		checkNode();
		((Transform)node).scale.setValue(state.toArray());

		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public final void addChild(Choice child) {
		checkNode();
		Node[] children = ((Transform)node).children.getValue();
		// The children array is not grown in place. A copy one slot longer is made, the child's
		// node is put last, and the new array is set back on the field.
		Node[] added = new Node[children.length + 1];
		System.arraycopy(children, 0, added, 0, children.length);
		added[children.length] = ((SceneNodeWrapper)child).node;
		((Transform)node).children.setValue(added);
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public final void removeChild(Choice child) {
		checkNode();
		// Removal goes through a Vector copy of the children. Vector.remove drops only the first
		// matching node, so a node added twice keeps one entry.
		Vector kept = new Vector(Arrays.asList(((Transform)node).children.getValue()));
		kept.remove(((SceneNodeWrapper)child).node);
		((Transform)node).children.setValue((Node[])kept.toArray(new Node[kept.size()]));
		Shout3DBrowser.current.renderOnce();
	}

	@Override
	public final Choice[] getChildren() {
		checkNode();
		// The raw nodes are turned back into Choice objects by SceneNodeWrapper.toChoices.
		return SceneNodeWrapper.toChoices(((Transform)node).children.getValue());
	}

}
