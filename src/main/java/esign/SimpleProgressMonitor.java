/*
 * Records reported progress without showing it: beginTask resets the count and the finished flag,
 * internalWorked adds to worked, and done sets finished. The cancel flag is volatile rather than
 * locked, so another thread can set or read it while a worker holds the lock.
 */
package esign;

/**
 * A progress monitor without display: it counts the work and keeps the
 * cancel request, which another thread may set.
 */
public class SimpleProgressMonitor implements ProgressMonitor
{
    public String taskName = "";
    public String label = "";
    public int totalWork;
    public double worked;
    public boolean finished;
    private volatile boolean canceled;

    public synchronized void beginTask(String name, int totalWork)
    {
        this.taskName = name;
        this.totalWork = totalWork;
        // The reset lets the monitor be reused for a new task, but canceled is left as it was.
        this.worked = 0;
        this.finished = false;
    }

    public synchronized void internalWorked(double work)
    {
        worked += work;
    }

    public synchronized void done()
    {
        finished = true;
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }

    public synchronized void setTaskName(String name)
    {
        taskName = name;
    }

    public synchronized void setLabel(String label)
    {
        this.label = label;
    }
}
