package esign;

import java.util.Vector;

// Referenced classes of package esign:
//            Renderer

public final class ConnectionGroup {

	public Renderer owner;

	// Elemente
	public Vector segments;
	public Vector labels;
	public Vector markers;

	public ConnectionGroup(Renderer renderer, Vector vector, Vector vector1, Vector vector2) {
		owner = renderer;
		segments = vector;
		labels = vector1;
		markers = vector2;
	}
}
