package oracle.ops.verification.framework.engine.task;

/**
 * Thrown when the tasks of a verification cannot be made.
 */
public class TaskFactoryException extends Exception
{
    /**
     * An exception with the given message.
     */
    public TaskFactoryException(String message)
    {
        super(message);
    }
}
