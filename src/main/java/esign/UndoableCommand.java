package esign;

/**
 * A command on one item of a property element that remembers whether it was
 * carried out, so that it is taken back at most once and only after it ran.
 */
public abstract class UndoableCommand extends Command {

    /** The element whose item the command changes. */
    public PropertyBase element;
    /** The index of the item. */
    public int index;
    private boolean executed;

    @Override
    public void execute() {
        executed = true;
    }

    @Override
    public void undo() {
        if (!executed)
            throw new IllegalStateException("command was not executed");
        executed = false;
    }
}
