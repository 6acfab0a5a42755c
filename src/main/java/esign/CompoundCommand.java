package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * Several commands carried out in order and taken back in reverse order.
 */
public class CompoundCommand extends Command {

    public final List commands = new ArrayList();

    /** Adds a command; null (no command) is ignored. */
    public void add(Command command) {
        if (command != null)
            commands.add(command);
    }

    /**
     * Returns null when there is no command, the command itself when there is
     * one, this compound otherwise.
     */
    public Command unwrap() {
        switch (commands.size()) {
            case 0:
                return null;
            case 1:
                return (Command) commands.get(0);
            default:
                return this;
        }
    }

    @Override
    public void execute() {
        for (int i = 0; i < commands.size(); i++)
            ((Command) commands.get(i)).execute();
    }

    @Override
    public void undo() {
        for (int i = commands.size() - 1; i >= 0; i--)
            ((Command) commands.get(i)).undo();
    }
}
