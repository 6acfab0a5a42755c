package esign;

/**
 * A long job that reports its progress to a monitor and stops when it is canceled.
 */
public interface ProgressTask
{
    void runBatch(ProgressMonitor monitor);
}
