package oracle.cluster.verification;

/**
 * Thrown when a prerequisite check is not supported.
 */
public class PreReqNotSupportedException extends Exception
{
}
