package oracle.ops.verification.framework;

/**
 * Constants shared by the verification framework.
 */
public interface VerificationConstants
{
    /** The file separator of this machine. */
    String FILE_SEPARATOR = System.getProperty("file.separator");

    /** The line separator of this machine. */
    String LINE_SEPARATOR = System.getProperty("line.separator");

    /** The line separator of this machine, short form. */
    String LSEP = LINE_SEPARATOR;
}
