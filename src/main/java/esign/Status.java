package esign;

public class Status
{
    /**
     * Severity indicator: status is OK (value 0).
     */
    public static final int OK = 0;
    
    /**
     * Severity indicator: status represents an informational message (value 0x01).
     */
    public static final int INFO = 0x01;
    
    /**
     * Severity indicator: status represents a potential warning (severity 0x02).
     */
    public static final int WARNING = 0x02;

    
    /**
     * Severity indicator:
     *  status represents an expected error (severity 0x04).
     */
    public static final int ERROR = 0x04;
    
    /** the severity: OK, INFO, WARNING or ERROR */
    public int severity = OK;

    /** String identifying the source of the status. */
    private String source;

    /** The status code. */
    private int    code;
    
    /** The message of the status. */
    public String message;

    /** Optional exception of the status. */
    private Throwable exception = null;

  /**
   * get the message of the status
   * @return the message string
   */
  public final String getMessage()
  {
    return message;
  }

  /**
   * get the severity of the status
   * @return the severity value: OK, INFO, WARNING or ERROR
   */
  public final int getSeverity()
  {
    return severity;
  }

  /**
   * check the severity level.
   * @return <code>true</code> if severity is OK, <code>false</code> otherwise.
   */
  public final boolean isOK()	{
    if (severity==OK) return true;
    return false;
  }

  /**
     * Checks whether the severity has any of the given bits set.
     *
     * @return <code>true</code> if the severity shares a bit with sev
     * @see #getSeverity
     */
  public final boolean hasSeverity(int sev)
  {
    // Example: hasSeverity(WARNING | ERROR) is true for either. hasSeverity(OK) is always false,
    // since OK is 0.
    if ((severity&sev)!=0) return true;
    return false;
  }

  	/**
	 * Return a string representation of the status, suitable
	 * for inclusion in a log file or for debugging.
	 * @return String
	 */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Status ");
    // Only exact single values get a name; a combined value such as 0x06 prints as "severity=6".
    if (severity ==OK) sb.append("OK");
    else if (severity ==ERROR) sb.append("ERROR");
    else if (severity ==WARNING) sb.append("WARNING");
    else if (severity ==INFO) sb.append("INFO");
    else { sb.append("severity="); sb.append(severity);}

    // Appended without a separator; null source, message or exception print as "null".
    sb.append(source);
    sb.append(" code="); sb.append(code); 
    sb.append(' ');
    sb.append(message);
    sb.append(' ');
    sb.append(exception);
	return sb.toString();
  }        


  public static void assertNotNull(Object o)
  {
    // Throws NullPointerException for null and does nothing otherwise.
    if (o==null) throw new NullPointerException("assert failed, argument is null!");
  }
}
