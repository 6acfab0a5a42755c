package esign;

/**
 * A change that can be carried out and taken back.
 */
public abstract class Command {

    public abstract void execute();

    public abstract void undo();
}
