package esign;

/**
 * A progress monitor that passes everything on to another one; subclasses
 * change some of it on the way.
 */
public class ProxyCounter implements ProgressMonitor
{
    public ProgressMonitor delegate;

    public ProxyCounter(ProgressMonitor delegate)
    {
        this.delegate = delegate;
    }

    public void beginTask(String name, int totalWork)
    {
        delegate.beginTask(name, totalWork);
    }

    public void internalWorked(double work)
    {
        delegate.internalWorked(work);
    }

    public void done()
    {
        delegate.done();
    }

    public boolean isCanceled()
    {
        return delegate.isCanceled();
    }

    public void setCanceled(boolean canceled)
    {
        delegate.setCanceled(canceled);
    }

    public void setTaskName(String name)
    {
        delegate.setTaskName(name);
    }

    public void setLabel(String label)
    {
        delegate.setLabel(label);
    }
}
