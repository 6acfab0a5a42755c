package esign;

/**
 * Indexed face set: faces given as point indices, each face closed by -1.
 */
public interface FaceSet extends Choice {
	CoordNode getCoord();

	void setCoord(CoordNode coord);

	int[] getCoordIndex();

	void setCoordIndex(int[] indices);

	void setTexCoord(TexCoordNode texCoord);

	void setTexCoordIndex(int[] indices);

	default void setCoordinate(CoordNode coord) {
		setCoord(coord);
	}
}
