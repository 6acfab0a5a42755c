package esign;

/**
 * Observer of the progress of a long job. A job begins a task with its total
 * amount of work, reports the work done and ends with {@link #done()}; it
 * stops early when {@link #isCanceled()}.
 * <code>begin</code> and <code>start</code> are other names of
 * {@link #beginTask}, <code>advance</code> and <code>increment</code> of {@link #worked}.
 */
public interface ProgressMonitor
{
    void beginTask(String name, int totalWork);

    /** adds an amount of work, possibly a fraction */
    void internalWorked(double work);

    void done();

    boolean isCanceled();

    void setCanceled(boolean canceled);

    /** the text that describes the task */
    void setTaskName(String name);

    /** a second line of text, e.g. the time left */
    void setLabel(String label);

    default void worked(int work)
    {
        internalWorked(work);
    }

    /** the item being worked at, shown as the task text */
    default void setMessage(String message)
    {
        setTaskName(message);
    }

    default void begin(String name, int totalWork)
    {
        beginTask(name, totalWork);
    }

    default void start(String name, int totalWork)
    {
        beginTask(name, totalWork);
    }

    default void advance(int work)
    {
        worked(work);
    }

    default void increment(int work)
    {
        worked(work);
    }
}
