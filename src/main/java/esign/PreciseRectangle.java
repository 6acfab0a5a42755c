package esign;

/**
 * A rectangle that keeps its location and size as doubles while it is
 * translated and scaled, so that repeated scaling loses nothing; the integer
 * fields hold the rounded values.
 */
public class PreciseRectangle extends Rectangle2 {

    public double preciseX;
    public double preciseY;
    public double preciseWidth;
    public double preciseHeight;

    public PreciseRectangle(Rectangle2 r) {
        super(r);
        preciseX = r.x;
        preciseY = r.y;
        preciseWidth = r.width;
        preciseHeight = r.height;
    }

    @Override
    public void performTranslate(int dx, int dy) {
        preciseX += dx;
        preciseY += dy;
        updateInts();
    }

    @Override
    public void performScale(double factor) {
        preciseX *= factor;
        preciseY *= factor;
        preciseWidth *= factor;
        preciseHeight *= factor;
        updateInts();
    }

    private void updateInts() {
        x = (int) Math.floor(preciseX + 0.000000001);
        y = (int) Math.floor(preciseY + 0.000000001);
        width = (int) Math.floor(preciseX + preciseWidth + 0.000000001) - x;
        height = (int) Math.floor(preciseY + preciseHeight + 0.000000001) - y;
    }
}
