package esign;

/**
 * A part of the editor that answers requests with commands.
 */
public interface EditPart {

    Command getCommand(Request request);
}
