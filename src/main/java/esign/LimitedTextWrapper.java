package esign;

/**
 * <p>This class limits the progress of this ProgressMonitor to a given
 * amount of the parent's progress, and optionally prefixes any tasks
 * with a name string.</p>
 */
public final class LimitedTextWrapper extends ProxyCounter
{
    private int limit = 0;
    private double accumulated = 0;
    /**
     * ratio scales the child's units into the master's share: limit 20 over a task of 100 gives
     * 0.2, so worked(50) passes on 10.
     */
    private double ratio = 0;
    private int depth = 0;
    private boolean finished = false;
    private int style;
    private String prefix;
    
    public LimitedTextWrapper(ProgressMonitor master, int limit)
    {
        // The public constructor uses style 0, so task names are neither suppressed nor prefixed.
        this(master, limit, 0);
    }
    
    private LimitedTextWrapper(ProgressMonitor master, int limit, int style)
    {
        super(master);
        this.limit = limit;
        this.style = style;
    }

    public final void beginTask(final String prefix, final int limit)
    {
        // Nested beginTask calls only raise the depth; the ratio and prefix come from the
        // outermost task.
        this.depth++;
        if (this.depth == 1)
        {
            if (limit <= 0)
                this.ratio = 0;
            else
                this.ratio = (double)this.limit / limit;
            // style bit 4: prefix task names with the task's name
            if ((this.style & 4) != 0)
                this.prefix = prefix;
        }
    }
    
    public final void done()
    {
        if (this.depth == 0 || --this.depth > 0)
            return;
        // At the outermost done the unreported remainder is sent, so the master receives the full
        // limit.
        double rest = this.limit - this.accumulated;
        if (rest > 0)
            super.internalWorked(rest);
        setTaskName("");
        this.accumulated = 0;
    }
    
    public final void internalWorked(double progress)
    {
        // Progress from nested tasks, or after the limit is reached, is dropped.
        if (this.finished || this.depth != 1)
            return;
        progress *= this.ratio;
        super.internalWorked(progress);
        this.accumulated += progress;
        if (this.accumulated >= this.limit)
            // shall we rather warn if too much progress is registered?
            this.finished = true;
    }
    
    public final void setTaskName(String taskName)
    {
        // style bit 2: suppress task names
        if ((this.style & 2) != 0)
            return;
        String result = taskName;
        if (((this.style & 4) != 0) && this.prefix != null && this.prefix.length() > 0)
            result = this.prefix + ' ' + result;
        super.setTaskName(result);
    }

    public final void worked(int value)
    {
        this.internalWorked(value);
    }
}
