package oracle.ops.verification.framework.util;

/**
 * Thrown when the High Availability home cannot be found.
 */
public class HAHomeNotFoundException extends Exception
{
    /**
     * An exception with the given message.
     */
    public HAHomeNotFoundException(String message)
    {
        super(message);
    }
}
