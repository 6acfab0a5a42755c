package esign;

import com.belretra.util.UndoManager;

/** what the history actions work on: the undo history of the program */
public class ActionContext
{
    public UndoManager history;

    public ActionContext(UndoManager history)
    {
        this.history = history;
    }
}
