package oracle.ops.verification.framework.engine.task;

/**
 * Thrown when the tasks of a verification cannot be made.
 */
public class TaskFactoryException extends Exception
{
}
