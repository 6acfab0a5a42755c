package esign;

/** an entry of the undo history */
public interface HistoryEntry
{
    /** the words that name the change in the menu, e.g. "move wall" */
    String getDescription();
}
