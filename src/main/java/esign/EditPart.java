package esign;

/**
 * A part of the editor; {@link DiagramPart} answers requests with commands.
 */
public interface EditPart {
}
