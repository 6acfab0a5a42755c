package esign;

/**
 * The texture coordinates of a face set as u, v pairs.
 */
public interface TexCoordNode extends Choice {
	float[] getPoints();

	void setPoints(float[] points);
}
