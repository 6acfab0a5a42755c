package esign;

/**
 * Controls a view; its default view command is what a mouse drag does:
 * 0 move the cursor, 1 zoom, 2 pan, 3 select.
 */
public interface ViewController
{
    /**
     * The command takes one of the codes 0 to 3 listed above.
     */
    void setDefaultViewCommand(int command);
}
