/*
 * Holds an owning renderer and three vectors of segments, labels and markers, stored as the given
 * references.
 */
package esign;

import java.util.Vector;

public final class ConnectionGroup {

	public Renderer owner;

	// Elemente
	public Vector segments;
	public Vector labels;
	public Vector markers;

	public ConnectionGroup(Renderer renderer, Vector segments, Vector labels, Vector markers) {
		owner = renderer;
		this.segments = segments;
		this.labels = labels;
		this.markers = markers;
	}
}
