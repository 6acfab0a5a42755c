package esign;

import java.awt.Rectangle;

/**
 * Text form of rectangles: "x,y,width,height".
 */
public final class RectangleFormat {
    private RectangleFormat() {
    }

    /**
     * @param rect rectangle
     * @return "x,y,width,height"
     */
    public static String formatRectangle(final Rectangle rect) {
        return rect.x + "," + rect.y + "," + rect.width + "," + rect.height;
    }

    /**
     * @param text "x,y,width,height"
     * @return rectangle
     * @throws NumberFormatException if the text is no rectangle
     */
    public static Rectangle parseRectangle(final String text) {
        String[] parts = text.split(",");
        if (parts.length != 4) {
            throw new NumberFormatException("not a rectangle: " + text);
        }
        return new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
    }
}
