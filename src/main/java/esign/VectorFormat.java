package esign;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A class that provides formatting helper methods for points and vectors in
 * a string compatible format.
 *
 */
public final class VectorFormat {
    /**
     * Formats a point as <code>x, y</code>.
     */
    public static String formatPoint(final Point point) {
        // Uses the default double formatting, for example "1.0, 2.5", which parsePoint reads back.
        return point.x + ", " + point.y;
    }

    /**
     * Parses a string in format <code>x, y</code> into a point instance. Numbers
     * can be separated using a space or a comma.
     */
    public static Point parsePoint(final String s) throws NumberFormatException {
        final Point result = new Point();
        // Spaces and commas both split, and runs of them count as one, so "1, 2" and "1 2" parse
        // alike.
        final StringTokenizer tokenizer = new StringTokenizer(s, " ,", false);

        try {
            result.x = Double.parseDouble(tokenizer.nextToken());
            // Tokens after the expected count are ignored, here and in the parsers below.
            result.y = Double.parseDouble(tokenizer.nextToken());
            return result;
        } catch (NoSuchElementException nse) {
            // Too few numbers are reported as NumberFormatException, the same as a malformed
            // number.
            throw new NumberFormatException(s);
        }
    }

    /**
     * Formats a vector as <code>x, y, z</code>.
     */
    public static String formatVec3f(final Vec3f vector) {
        // Float formatting, for example "1.0, 2.5, 0.0", which parseVec3f reads back.
        return vector.x + ", " + vector.y + ", " + vector.z;
    }

    /**
     * Parses a string in format <code>x, y, z</code> into a vector instance. Numbers
     * can be separated using a comma or a space.
     */
    public static Vec3f parseVec3f(final String s) throws NumberFormatException {
        final Vec3f result = new Vec3f();
        final StringTokenizer tokenizer = new StringTokenizer(s, " ,", false);

        try {
            result.x = Float.parseFloat(tokenizer.nextToken());
            result.y = Float.parseFloat(tokenizer.nextToken());
            result.z = Float.parseFloat(tokenizer.nextToken());

            return result;
        } catch (NoSuchElementException nse) {
            throw new NumberFormatException(s);
        }
    }

    /**
     * Formats a vector as <code>x, y, z, alpha</code>.
     */
    public static String formatVec4f(final Vector4f vector) {
        // Alpha comes last, matching the order parseVec4f reads.
        return vector.x + ", " + vector.y + ", " + vector.z + ", " + vector.alpha;
    }

    /**
     * Parses a string in format <code>x, y, z, alpha</code> into a vector instance.
     * Numbers can be separated using a comma or a space.
     */
    public static Vector4f parseVec4f(final String s) throws NumberFormatException {
        final Vector4f result = new Vector4f();
        final StringTokenizer tokenizer = new StringTokenizer(s, " ,", false);

        try {
            result.x = Float.parseFloat(tokenizer.nextToken());
            result.y = Float.parseFloat(tokenizer.nextToken());
            result.z = Float.parseFloat(tokenizer.nextToken());
            result.alpha = Float.parseFloat(tokenizer.nextToken());

            return result;
        } catch (NoSuchElementException nse) {
            throw new NumberFormatException(s);
        }
    }
}
