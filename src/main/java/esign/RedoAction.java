/*
 * A history action that redoes the next entry; it can run only when the history reports a redo is
 * available.
 */
package esign;

import java.text.MessageFormat;

public final class RedoAction extends HistoryAction {
    public RedoAction(ActionContext context) {
        super(context);
    }

    @Override
    public final boolean canRun() {
        return this.getHistory().canRedo();
    }

    /**
     * Formatting with an empty argument leaves the label without an entry description, and trim
     * removes the whitespace this leaves.
     */
    @Override
    public final void init() {
        super.init();
        this.setToolTipText(MessageFormat.format(Messages.redoToolTip, "").trim());
        this.setText(MessageFormat.format(Messages.redoText, "").trim());
        this.id = ActionIds.REDO.id;
    }

    /**
     * The redo entry is read again on each refresh, and its description goes into both the tooltip
     * and the text.
     */
    @Override
    public final void refresh() {
        HistoryEntry entry;
        this.setToolTipText(MessageFormat.format(Messages.redoToolTip, describe(entry = this.getHistory().getRedoEntry())).trim());
        this.setText(MessageFormat.format(Messages.redoText, describe(entry)).trim());
        super.refresh();
    }

    @Override
    public final void run() {
        this.getHistory().redo();
    }
}
