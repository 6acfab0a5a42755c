package esign;

/**
 * A geometric value that can be moved and scaled when it is carried from one
 * coordinate system of the element tree into another.
 */
public interface Translatable {

    void performTranslate(int dx, int dy);

    void performScale(double factor);
}
