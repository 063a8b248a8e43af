package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks that the name service resolves a SCAN name to the same addresses
 * as the resolver of this node.
 */
public class TaskNameService extends Task
{
    private String m_scanName;

    /**
     * A check of a SCAN name on the given nodes.
     */
    public TaskNameService(String[] nodeList, String scanName)
    {
        super(nodeList);
        m_scanName = scanName;
    }

    @Override
    public boolean performTask()
    {
        return new sTaskNameService(m_nodeList, m_scanName, m_resultSet, this).performTask();
    }

    @Override
    public String getDefaultDescription()
    {
        return VerificationUtil.getMessageBundle("Prvf").getMessage("9140", false, new String[] { m_scanName });
    }

    @Override
    public String getDefaultElementName()
    {
        return m_scanName;
    }
}
