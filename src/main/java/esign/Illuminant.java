/*
 * A selectable light (a Choice) with on state, color, intensity and attenuation that can be
 * positioned and that computes an int map from two images.
 */
package esign;

import java.awt.Color;
import java.awt.image.BufferedImage;

public interface Illuminant extends Choice {
    boolean isOn();

    Color getColor();

    float getIntensity();

    float getAttenuation();

    void setIntensity(float intensity);

    void setSoftness(float softness);

    void setPosition(Transform3D transform, float distance);

    int[][] computeMap(BufferedImage source, BufferedImage target);

    void setLevel(BufferedImage surface, int level);
}
