package oracle.cluster.verification;

/**
 * Thrown when a path to check is not valid.
 */
public class InvalidPathException extends Exception
{
    /**
     * An exception with the given message.
     */
    public InvalidPathException(String message)
    {
        super(message);
    }
}
