package oracle.ops.verification.util;

/**
 * Thrown when an operation on several nodes failed on some of them.
 */
public class MultiNodeException extends Exception
{
    /**
     * An exception with the given message.
     */
    public MultiNodeException(String message)
    {
        super(message);
    }
}
