package oracle.ops.verification.framework.engine;

import oracle.cluster.verification.VerificationError;
import oracle.ops.mgmt.nls.MessageBundle;

/**
 * The description of an error of a check: its message text.
 */
public class ErrorDescription implements VerificationError
{
    private String m_errorMessage;

    /**
     * An error with the given text.
     */
    public ErrorDescription(String errorMessage)
    {
        m_errorMessage = errorMessage;
    }

    /**
     * An error of a message id of a bundle, with its arguments.
     */
    public ErrorDescription(String id, String[] args, MessageBundle msgBundle)
    {
        this(msgBundle.getMessage(id, true, args));
    }

    /**
     * An error of a message id of a bundle.
     */
    public ErrorDescription(String id, MessageBundle msgBundle)
    {
        this(msgBundle.getMessage(id, true));
    }

    @Override
    public String getErrorMessage()
    {
        return m_errorMessage;
    }
}
