package esign;

import com.belretra.util.UndoManager;
import com.belretra.util.UndoManagerEvent;
import com.belretra.util.UndoManagerListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action on the undo history of its context. It follows the history:
 * each change of the history refreshes its text and enabled state.
 */
public abstract class HistoryAction extends AbstractAction implements UndoManagerListener
{
    public ActionContext context;
    public String id;

    public HistoryAction(ActionContext context)
    {
        this.context = context;
        // The listener is registered before the first refresh, so the enabled state starts
        // matching the history. Both run from the constructor, so canRun must not rely on subclass
        // fields.
        init();
        refresh();
    }

    public void init()
    {
        getHistory().listeners.addElement(this);
    }

    public final UndoManager getHistory()
    {
        return context.history;
    }

    /** whether the history lets the action run now */
    public abstract boolean canRun();

    public void refresh()
    {
        setEnabled(canRun());
    }

    /** the work of the action on the history */
    public abstract void run();

    public void actionPerformed(ActionEvent e)
    {
        run();
    }

    public void undoManagerChanged(UndoManagerEvent e)
    {
        // Every history change checks canRun again.
        refresh();
    }

    public final void setText(String text)
    {
        putValue(NAME, text);
    }

    public final void setToolTipText(String text)
    {
        putValue(SHORT_DESCRIPTION, text);
    }

    /** the description of a history entry, "" for none */
    public static String describe(HistoryEntry entry)
    {
        // Without an entry the text is empty, not null.
        if (entry == null)
            return "";
        return entry.getDescription();
    }
}
