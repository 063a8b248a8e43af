package oracle.ops.verification.framework.engine.task;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks a kernel parameter on every node; the check itself is the
 * platform's, in sTaskKernelParam.
 */
public class TaskKernelParam extends Task
{
    private String m_paramName;

    /**
     * A check of a kernel parameter on the given nodes.
     */
    public TaskKernelParam(String[] nodeList, String paramName)
    {
        super(nodeList);
        m_paramName = paramName;
    }

    @Override
    public boolean performTask()
    {
        try
        {
            new sTaskKernelParam(this).performVerification();
        }
        catch (UnsupportedOperationException e)
        {
            Trace.out("TaskKernelParam:: " + e.getMessage());
            m_resultSet.addResult(m_nodeList, 2);
            m_resultSet.addErrorDescription(m_nodeList, new ErrorDescription(e.getMessage()));
        }
        return m_resultSet.allSuccess();
    }

    @Override
    public String getDefaultDescription()
    {
        return VerificationUtil.getMessageBundle("Prvf").getMessage("9150", false, new String[] { m_paramName });
    }

    @Override
    public String getDefaultElementName()
    {
        return m_paramName;
    }
}
