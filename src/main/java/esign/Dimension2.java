package esign;

/**
 * A size with integer width and height.
 */
public class Dimension2 implements Translatable {

    public int width;
    public int height;

    public Dimension2() {
    }

    public Dimension2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dimension2 getCopy() {
        return new Dimension2(width, height);
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    /** A size stays where it is when its coordinate system moves. */
    @Override
    public void performTranslate(int dx, int dy) {
    }

    @Override
    public void performScale(double factor) {
        width = (int) Math.floor(width * factor);
        height = (int) Math.floor(height * factor);
    }
}
