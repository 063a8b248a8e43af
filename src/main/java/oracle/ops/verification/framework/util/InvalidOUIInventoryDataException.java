package oracle.ops.verification.framework.util;

/**
 * Thrown when the OUI inventory cannot be read or holds invalid data.
 */
public class InvalidOUIInventoryDataException extends Exception
{
    /**
     * An exception with the given message.
     */
    public InvalidOUIInventoryDataException(String message)
    {
        super(message);
    }
}
