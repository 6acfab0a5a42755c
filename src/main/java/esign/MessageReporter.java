package esign;

/** receives the messages, warnings and errors of a job */
public interface MessageReporter
{
    /**
     * Each level takes either a throwable or a plain message.
     */
    void logError(Throwable error);

    void showMessage(String message);

    void logSevere(Throwable error);

    void logSevere(String message);

    void logWarning(String message);

    void logWarning(Throwable error);
}
