package esign;

/**
 * The texture coordinates of a face set as u, v pairs.
 */
public interface TexCoordNode extends Choice {
	void setPoints(float[] points);
}
