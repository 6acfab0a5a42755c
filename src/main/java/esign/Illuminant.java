package esign;

import java.awt.Color;

public interface Illuminant extends SceneElement {
    boolean isOn();

    Color getColor();

    float getIntensity();

    float getAttenuation();

    void setIntensity(float intensity);

    void setSoftness(float softness);

    void setPosition(Transform2 transform, float distance);

    int[][] computeMap(RenderSurface source, RenderSurface target);

    void setLevel(RenderSurface surface, int level);
}
