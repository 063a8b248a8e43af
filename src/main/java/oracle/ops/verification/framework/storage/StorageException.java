package oracle.ops.verification.framework.storage;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Thrown when a storage cannot be handled.
 */
public class StorageException extends Exception
{
    /**
     * An exception without message.
     */
    public StorageException()
    {
        super();
    }

    /**
     * An exception with the given message.
     */
    public StorageException(String message)
    {
        super(message);
    }

    /**
     * An exception with the text of a Prvf message id, caused by another.
     */
    public StorageException(String msgId, Throwable cause)
    {
        super(VerificationUtil.getMessageBundle("Prvf").getMessage(msgId, true), cause);
    }
}
