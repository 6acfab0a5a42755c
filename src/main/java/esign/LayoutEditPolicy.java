/*
 * Turns layout requests into commands by mapping rectangles from absolute coordinates into the
 * layout container's client area and asking subclasses for a constraint result. Resize, align and
 * move requests all go through getResizeChildrenCommand, which gathers one command per selected
 * edit part into a CompoundCommand. Add requests go through createAddChildrenCommand and
 * getCommandFor. Subclasses supply createDefaultCommand, getResultFor and getPointResult.
 */
package esign;

import java.util.List;

/**
 * Layout edit policy that builds commands for resizing, aligning, moving and
 * adding children from their new constraints.
 */
public abstract class LayoutEditPolicy
	extends DragFeedbackPolicy
{

/**
 * Returns null for any child and result in this class; createAddChildrenCommand adds whatever this
 * returns to its compound command.
 */
public Command getCommandFor(EditPart child, Object dropResult) {
	return null;
}
	/**
	 * Returns the default <b>Command</b> for the given child with the given result.
	 * @param req the original request
	 * @param child the child EditPart
	 * @param result the new constraint of the child
	 * @return the default <b>Command</b> for the given result.
	 */

	public Command getDefaultCommand(ChangeBoundsRequest req, EditPart child, Object result) {
		// The request, child and result are ignored, so every resized or moved child gets whatever
		// createDefaultCommand returns.
		return createDefaultCommand();
	}


	public abstract Command createDefaultCommand();

	@Override
	public final EditPolicy createPrimaryDragPolicy() {
		return new ResizableChildPolicy();
	}

	@Override
	public final Command createAddChildrenCommand(Request raw_request) {
		ChangeBoundsRequest request = (ChangeBoundsRequest) raw_request;
		List children = request.editParts;
		CompoundCommand ccmd = new CompoundCommand();
		for (int i = 0; i < children.size(); i++) {
			GraphicalEditPart child = (GraphicalEditPart) children.get(i);
			Rectangle2 childBounds = child.getFigure().getExtent().getCopy();
			// The child's extent is converted to absolute coordinates, so the request's
			// transformation works in the same space as the drag.
			child.getFigure().translateToAbsolute(childBounds);
			Rectangle2 r = request.getTransformedRectangle(childBounds);
			// The rectangle is taken back into the container's space: made relative, taken out of
			// the parent's frame, then shifted by the negated client-area origin so it is measured
			// from the client area's top-left corner.
			getLayoutContainer().translateToRelative(r);
			getLayoutContainer().translateFromParent(r);
			r.translate(getLayoutOrigin().getNegated());
			ccmd.add(getCommandFor(child, identity(getResultFor(r))));
		}
		return ccmd.unwrap();
	}

	public final Command alignChildren(AlignmentRequest request) {
		return getResizeChildrenCommand(request);
	}

	@Override
	public final Command getCommand(Request request) {
		// Only resize and align are handled here; any other request type goes to the superclass.
		if ("resize children".equals(request.type))
			return getResizeChildrenCommand((ChangeBoundsRequest) request);
		if ("align children".equals(request.type))
			return alignChildren((AlignmentRequest) request);
		return super.getCommand(request);
	}

	public Object createChildResult(
		                      ChangeBoundsRequest request, GraphicalEditPart child) {
		// This uses the same mapping as createAddChildrenCommand, but starts from a
		// PreciseRectangle built from the extent.
		PreciseRectangle childBounds =
			new PreciseRectangle(child.getFigure().getExtent());

		child.getFigure().translateToAbsolute(childBounds);

		Rectangle2 r = request.getTransformedRectangle(childBounds);
		getLayoutContainer().translateToRelative(r);
		getLayoutContainer().translateFromParent(r);

		r.translate(getLayoutOrigin().getNegated());
		return getResultFor(r);
	}

	public abstract Object getPointResult(Point2 point);

	public abstract Object getResultFor(Rectangle2 rect);
	                        
	/**
	 * Maps the creation location into layout coordinates. If the request has a non-empty size,
	 * that size is mapped the same way and a rectangle result is requested. A null or empty size
	 * yields a point result. For example, with the client area at (10,20), a mapped point (50,60)
	 * becomes (40,40).
	 */
	public final Object createDropResult(CreationRequest requestselect) {
		Element le=getLayoutContainer();
		Point2 point = requestselect.location.getCopy(); // die ursprüngliche Mausposition (LInke obere Ecke der Selectionrahmen)
		Dimension2 size=requestselect.size;
		le.translatePointToRelative(point);
		le.translatePointFromParent(point);
		point.translate(getLayoutOrigin().getNegated());
		if(size!=null && !size.isEmpty()){
			// The size translations below act on the result of getCopy, not on the request's size
			// field.
			size=size.getCopy();
			le.translateSizeToRelative(size);
			le.translateSizeFromParent(size);
			return getResultFor(new Rectangle2(point,size));
		}
		else{
			return getPointResult(point);
		}
	}
	
	
	/**
	 * Returns its argument unchanged; results pass through it before they reach the command
	 * methods.
	 */
	public static Object identity(Object o){
		return o;
	}


	public final Command getResizeChildrenCommand(ChangeBoundsRequest request) {
		CompoundCommand ccmd = new CompoundCommand();
		List children = request.editParts;
		for (int i = 0; i < children.size(); i++){
			GraphicalEditPart child=(GraphicalEditPart) children.get(i);

			ccmd.add(getDefaultCommand(request, child, 
                identity(createChildResult(request, child))));
		}
		return ccmd.unwrap();
	}
	
	/**
	 * The top-left corner of the layout container's client area, subtracted from every mapped
	 * rectangle and point.
	 */
	public Point2 getLayoutOrigin() {
		return  getLayoutContainer().getClientArea().getLocation();
	}

	@Override
	public final Command createMoveChildrenCommand(Request request) {
		// A move is treated like a resize: it uses the same per-child constraint computation.
		return getResizeChildrenCommand((ChangeBoundsRequest) request);
	}
}
