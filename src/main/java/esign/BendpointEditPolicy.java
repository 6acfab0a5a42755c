package esign;

import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * An abstract edit policy for bendpoints on polygons.  Requests that are
 * understood are "move bendpoint" and "create bendpoint".
 */
public abstract class BendpointEditPolicy
	extends LayerContainer
	implements PropertyChangeListener
{

	/** "special" EmptyShape used if the original shape of a Polygon is null. */
	private static final EmptyShape NO_SHAPE = new EmptyShape();
	/** Original shape of the Polygon before the bendpoint feedback is shown. */ 
	private Shape shape;
    /**
     * True after the dragged point came near the segment between its neighbours and was removed;
     * getCommand then asks for a reconnect instead of a move.
     */
    private boolean bendpointMode=false;
    /**
     * Static, so shared by every instance of this class; filled by updateNeighborPoints in
     * absolute coordinates.
     */
    private static final Point2 prevPoint = new Point2();
    private static final Point2 nextPoint = new Point2();

	
	/**
	 * Activates listening for changes to the figure's shape.
	 */
	@Override
	public final void activate() {
		super.activate();
		getFigure().addPropertyChangeListener("shape", this);
	}
	
	/**
	 * Builds the bendpoint handles and returns them in a List.
	 * @return a List of feedback handles
	 */
	private List buildHandles() {
		List list = new ArrayList();
		GraphicalEditPart epBase = (GraphicalEditPart) super.host;
		PointPolygon p = getFigure().getPolygon();
		// i and index always stay equal: each point gets a creation handle at index+1 and a move
		// handle at its own index.
		for (int i = 0, index = 0; i < p.size; i++, index++) {
			list.add(new BendpointCreationHandle(epBase, index+1, i));
			list.add(new BendpointMoveHandle(epBase, index,   i));
		}
		return list;
	}
	
	@Override
	public final List createLayers() {
		return buildHandles();
	}
	
	/**
	 * Deactivates listening for changes to the figure's shape.
	 */
	@Override
	public final void deactivate() {
		getFigure().removePropertyChangeListener("shape", this);
		super.deactivate();
	}

	/**
	 * Restores the original shape and forgets it.
	 */
	public final void resetShapeOverride() {
		restoreShape();
		// Clearing the field makes the next feedback call save the shape again.
		shape = null;
	}

	/**
	 * Resets the shape override after a move or create bendpoint request.
	 */
	@Override
	public final void eraseSourceFeedback(Request request) {
		if ("move bendpoint".equals(request.type) ||
			"create bendpoint".equals(request.type))
			resetShapeOverride();
	}
	
	/**
	 * @param request the command request
	 * @return a command
	 */
	@Override
	public final Command getCommand(Request request) {
		// While the moved point lies on the segment between its neighbours,
		// the bendpoint is removed.
		if ("move bendpoint".equals(request.type)) {
			// bendpointMode comes from the last moveBendpoint feedback, so the command matches
			// what was last shown.
			if(bendpointMode)
				return reconnectBendpointCommand((BendpointRequest) request);
			else
				return moveBendpointCommand((BendpointRequest) request);
		}
		
		if ("create bendpoint".equals(request.type)) 
			return createBendpointCommand((BendpointRequest) request);
		return null;
	}

	/**
	 * Returns the GraphicalEditPart's figure cast to ShapeComponent.
	 * @return the Figure, in its derived type
	 */
	public final ShapeComponent getFigure() {
		return (ShapeComponent)((GraphicalEditPart)super.host).getFigure();
	}
	
	/**
	 * Returns the Command to add a new Bendpoint into the underlying
	 * Polygon or Polyline.
	 * @param request the BendpointRequest
	 * @return A Command to add a Bendpoint
	 */
	public abstract Command createBendpointCommand(BendpointRequest request);

	/**
	 * Returns a Command to reconnect an existing Bendpoint.
	 * 
	 * @param request the BendpointRequest
	 * @return a command to reconnect and endpoint.
	 */
	public abstract Command reconnectBendpointCommand(BendpointRequest request);

	/**
	 * Returns a Command to move an existing Bendpoint.
	 * 
	 * @param request the BendpointRequest
	 * @return a command to move the bendpoint.
	 */
	public abstract Command moveBendpointCommand(BendpointRequest request);
	
	/**
	 * Returns <code>true</code> if point lies on segment of line.
	 * 
	 * @param ref1 first end point of line, relative
	 * @param ref2 second end point of line, relative
	 * @param p reference point, relative.
	 *  
	 * @return true if point lies on line
	 */
	private static boolean isPointNearSegment(Point2 ref1,Point2 ref2,Point2 p) {
		// Reuses the shared Rectangle2.SINGLETON; its contents are overwritten on every call.
		Rectangle2 rect = Rectangle2.SINGLETON;
		rect.setSize(0,0);
		rect.setLocation(ref1.x,ref1.y);
		rect.union(ref2.x,ref2.y);
		// The box around the segment grows by 7 on each side; points outside it are rejected
		// before any distance math.
		rect.expand(7,7);
		if (!rect.contains(p.x,p.y))
			return false;

		double d = 0;

		// For horizontal or vertical segments d stays 0, so the box test alone decides.
		if(ref1.x!=ref2.x && ref1.y!=ref2.y) {/* neither horizontal nor vertical */
			int l0 = ref2.x-ref1.x;
			int l1 = ref2.y-ref1.y;
			int vect = (p.x-ref1.x)*l1 - (p.y-ref1.y)*l0;
			// d is roughly the squared distance to the line: vect is the cross product (distance
			// times length). The 10-bit shift keeps precision through integer division. Example:
			// ref1 (0,0), ref2 (10,10), p (0,4): vect -40, length² 200, d = 7 against an exact 8.
			d = ((vect << 10) / (l0*l0 + l1*l1)) * vect >> 10;
		}
		// Same 7-unit tolerance as the box expansion, squared.
		if(d<=49) // 7^2
			return true;
		return false;
	}

	/**
	 * Reattaches the layers when the shape changes and the host's state is set.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt){
		// Handles are reattached only while the host reports a nonzero selection state.
		if (super.host.getSelected() != 0)
			attachLayers();
	}
	
	/**
	 * Restores the original shape (at the start of the drag) of the figure,
	 * if necessary.  If the original shape was <code>null</code>, it will be
	 * reset to <code>null</code>.
	 */
	public final void restoreShape() {
		if (shape != null) {
			if (shape == NO_SHAPE)
				getFigure().setShape(null);
			else
				getFigure().setShape(shape);
		}
	}
	
	/**
	 * Saves the figure's original shape, and provides an override for it.
	 */
	public final void saveShape() {
		shape = getFigure().shape;
		// NO_SHAPE marks a saved null shape, so the field stays non-null while an override is
		// active.
		if (shape == null)
			shape = NO_SHAPE;
		// The figure gets ShapeUtils.copy(shape), and the field keeps the original that
		// restoreShape puts back.
		getFigure().setShape(ShapeUtils.copy(shape));
	}

	/**
	 * Updates the neighboring points of the feedback bendpoint for later
	 * calculation of whether the cursor lies on the segment between them.
	 * @param request the BendpointRequest
	 */	
	private void updateNeighborPoints(BendpointRequest request) {
		int i,index=-1, shortest=-1;
		PointPolygon points = getFigure().getPolygon();
		Point2 p = (getFigure().
			        getPolygon()).getPoint(request.index);

		for (i=0; i<points.size; i++) {
			// Finds the polygon point nearest to the point at request.index, stopping at the first
			// exact match.
			if(shortest==-1 || points.getPoint(i).getDistance2(p)<shortest) {
				index = i;
				shortest=points.getPoint(i).getDistance2(p);
				if(shortest==0)
					break;
			}
		}
		// wrapIndex makes the first and last points neighbours of each other.
		points.getPointInto(prevPoint,PointListUtil.wrapIndex(points,index-1));
		// Converted to absolute because moveBendpoint compares them with the untranslated
		// request.location.
		getFigure().translatePointToAbsolute(prevPoint);
		points.getPointInto(nextPoint,PointListUtil.wrapIndex(points,index+1));
		getFigure().translatePointToAbsolute(nextPoint);
	}
	
	/**
	 * Adds a Bendpoint to the figure during the drag operation.
	 * @param request the BendpointRequest
	 */
	public final void addBendpoint(BendpointRequest request) {
		PointPolygon   points;
		Point2 p = new Point2(request.location);
		
		getFigure().translatePointToRelative(p);
		// Only the first feedback call inserts the point; later calls just move the already
		// inserted point.
		if (shape == null) {
			saveShape();
			points = getFigure().getPolygon();
			points.insertPoint(p, request.index);
		}
		else
			points = getFigure().getPolygon();
		points.setPoint(p, request.index);
		getFigure().setPolygon(points);
	}
	
	
	/**
	 * Removes a Bendpoint from the figure during the drag operation.
	 * @param request the BendpointRequest
	 */
	public final void removeBendpoint(BendpointRequest request){
		// Removes the point only once per override; repeated calls while shape is saved do
		// nothing.
		if (shape == null) {
			saveShape();
			PointPolygon points = getFigure().getPolygon();
			points.removePoint(request.index);
			getFigure().setPolygon(points);
		}
	}

	/**
	 * Moves a bendpoint of the figure during the drag operation. 
	 * @param request the BendpointRequest
	 */
	public final void moveBendpoint(BendpointRequest request){
		Point2 p = new Point2(request.location);
		// Neighbours are not recomputed in bendpoint mode, because the point at request.index has
		// already been removed.
		if(!bendpointMode)
			updateNeighborPoints(request);
		if(isPointNearSegment(prevPoint,nextPoint,p)) {
			if(!bendpointMode) {
				bendpointMode = true;
				// Order matters: erasing restores the original polygon and clears shape, so
				// removeBendpoint saves it and removes from the unmodified points.
				eraseSourceFeedback(request);
				removeBendpoint(request);
			}
		}
		else {
			if(bendpointMode) { // another move in bendpoint mode, break off
				bendpointMode = false;
				// Restores the polygon with the point back in before it is moved below.
				eraseSourceFeedback(request);
			}
			if (shape == null)
				saveShape();
			PointPolygon  points = getFigure().getPolygon();
			getFigure().translatePointToRelative(p);
			points.setPoint(p, request.index);
			getFigure().setPolygon(points);
		}
	}

	/**
	 * Displays feedback for a Bendpoint being moved or created.
	 * @param request the BendpointRequest for this feedback
	 */
	@Override
	public final void showSourceFeedback(Request request) {
		if ("move bendpoint".equals(request.type)) 
			moveBendpoint((BendpointRequest)request);
		else if ("create bendpoint".equals(request.type)) 
			addBendpoint((BendpointRequest)request);
	}

}
