package esign;

/**
 * Common looks of figures.
 */
public final class FigureStyles {

    /** Feedback is a thin outline in the feedback colour, not filled. */
    public static void applyFeedbackStyle(ShapeFigure figure) {
        figure.setFilled(false);
        figure.setOpaque(false);
        figure.setLineWidth(1);
        figure.setForegroundColor(DrawColors.feedback);
    }
}
