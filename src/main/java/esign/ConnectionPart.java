package esign;

/**
 * The part of a connection; its figure is the connection line.
 */
public abstract class ConnectionPart extends GraphicalPart {

    public abstract Element createConnectionFigure();

    @Override
    public Element createFigure() {
        // The figure of a connection is always its connection line, so subclasses supply only
        // that.
        return createConnectionFigure();
    }
}
