package oracle.ops.verification.framework.util;

/**
 * Thrown when whether a host is alive cannot be found out.
 */
public class HostAliveException extends Exception
{
    /**
     * An exception with the given message.
     */
    public HostAliveException(String message)
    {
        super(message);
    }

    /**
     * An exception caused by another.
     */
    public HostAliveException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
