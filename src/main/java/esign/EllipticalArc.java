package esign;

/**
 * Describes the geometry of an elliptical arc bounded by a frame as
 * specified in the constructor.
 * 
 */
public final class EllipticalArc extends CurveShape {

	/**
	 * The frame containing this elliptical arc.
	 */
	public double x, y, width, height;

	/**
	 * The angle of the start of this elliptical arc.
	 */
	public double startAngle = 0.0;

	/**
	 * The angular extent of the arc.
	 */
	public double arcExtent = Math.PI * 2.0;

	/**
	 * Constructs a new <code>EllipticalArc</code>.
	 */
	public EllipticalArc() {
	}

	/**
	 * Creates a new <code>EllipticalArc</code> object covering the full
	 * ellipse of the given frame.
	 * 
	 * @param x
	 *            The X coordinate of the upper-left corner of the framing
	 *            rectangle
	 * @param y
	 *            The Y coordinate of the upper-left corner of the framing
	 *            rectangle
	 * @param width
	 *            The width of the frame
	 * @param height
	 *            The height of the frame
	 */
	public EllipticalArc(double x, double y, double width, double height) {
		// Angles are in radians: start 0 with extent 2π is the full ellipse.
		this(x, y, width, height, 0.0, Math.PI * 2.0);
	}
	
	/**
	 * Creates a new elliptical arc.
	 */
	private EllipticalArc(double x, double y, double width, double height, 
			double startAngle, double arcExtent) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startAngle = startAngle;
		this.arcExtent = arcExtent;
	}
	
	/**
	 * Applies the arc's geometry with the given length.
	 */
	@Override
	public final void setLength(double length) {
		// The current public field values are passed on every call, so direct changes to x, y,
		// width, height or angles take effect here.
		setArc(x, y, width, height, startAngle, arcExtent, length);
	}

}
