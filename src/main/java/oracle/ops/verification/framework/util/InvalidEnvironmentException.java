package oracle.ops.verification.framework.util;

/**
 * Thrown when the environment the checks run in is not valid.
 */
public class InvalidEnvironmentException extends Exception
{
}
