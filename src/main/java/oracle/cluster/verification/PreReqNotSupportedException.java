package oracle.cluster.verification;

/**
 * Thrown when a prerequisite check is not supported.
 */
public class PreReqNotSupportedException extends Exception
{
    /**
     * An exception with the given message.
     */
    public PreReqNotSupportedException(String message)
    {
        super(message);
    }
}
