package esign;

/**
 * A diagram part shown by a figure; the figures of its children are placed
 * in its own figure.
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

    @Override
    public void addChild(DiagramPart child, int index) {
        if (child instanceof GraphicalPart)
            getFigure().addChild(((GraphicalPart) child).getFigure());
        super.addChild(child, index);
    }

    @Override
    public void removeChild(DiagramPart child) {
        if (child instanceof GraphicalPart)
            getFigure().removeChild(((GraphicalPart) child).getFigure());
        super.removeChild(child);
    }
}
