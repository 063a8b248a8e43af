package oracle.cluster.verification;

/**
 * An error found by a verification.
 */
public interface VerificationError
{
    /**
     * The text of the error.
     */
    String getErrorMessage();
}
