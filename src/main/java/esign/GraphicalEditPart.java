package esign;

/**
 * An edit part that is shown by a figure.
 */
public interface GraphicalEditPart extends EditPart {

    Element getFigure();
}
