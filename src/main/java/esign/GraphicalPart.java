package esign;

/**
 * A diagram part shown by a figure.
 */
public abstract class GraphicalPart extends DiagramPart implements GraphicalEditPart {

    private Element figure;

    public abstract Element createFigure();

    @Override
    public Element getFigure() {
        if (figure == null)
            figure = createFigure();
        return figure;
    }
}
