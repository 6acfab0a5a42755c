package esign;

import java.awt.Color;

/**
 * The colours of the editor's figures.
 */
public final class DrawColors {

    public static final Color white = Color.WHITE;
    public static final Color feedback = Color.GRAY;
    public static final Color handle = new Color(0, 0, 160);
}
