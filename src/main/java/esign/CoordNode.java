package esign;

/**
 * The points of a face set as x, y, z triples.
 */
public interface CoordNode extends Choice {
	float[] getPoints();

	void setPoints(float[] points);
}
