package com.belretra.eroom;

import esign.Rect;

import java.awt.Color;

/**
 * A window in a wall, with the textures and colours of its glazing and its frame.
 */
public class Window extends WallComponent {
    public String windowTexture;
    public Color windowColor;
    public String frameTexture;
    public Color frameColor = Color.white;

    public Window(Rect frontShape) {
        super(frontShape);
    }

    public String getWindowTexture() {
        return windowTexture;
    }

    public Color getWindowColor() {
        return windowColor;
    }

    public String getFrameTexture() {
        return frameTexture;
    }

    public Color getFrameColor() {
        return frameColor;
    }
}
