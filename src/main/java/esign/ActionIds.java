package esign;

/** the ids of the history actions */
public enum ActionIds
{
    REDO("redo");

    public final String id;

    ActionIds(String id)
    {
        this.id = id;
    }
}
