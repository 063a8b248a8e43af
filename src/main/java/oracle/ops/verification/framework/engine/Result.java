package oracle.ops.verification.framework.engine;

import java.util.Vector;

/**
 * The result of a check on one node: a status (1 passed, 2 could not be
 * checked or the operation failed, 3 check failed, 0 not yet known), the
 * errors and what the check collected (the result info set).
 */
public class Result
{
    private int m_status = 0;
    private Vector<ErrorDescription> m_errors = new Vector<ErrorDescription>();
    private Vector<Object> m_resultInfoSet = new Vector<Object>();

    /**
     * The status of this result.
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * Sets the status of this result.
     */
    public void setStatus(int status)
    {
        m_status = status;
    }

    /**
     * Adds an error to this result.
     */
    public void addErrorDescription(ErrorDescription errDesc)
    {
        m_errors.add(errDesc);
    }

    /**
     * The errors of this result.
     */
    public Vector<ErrorDescription> getErrors()
    {
        return m_errors;
    }

    /**
     * What the check collected on the node, such as the output lines of a command.
     */
    public Vector<Object> getResultInfoSet()
    {
        return m_resultInfoSet;
    }
}
