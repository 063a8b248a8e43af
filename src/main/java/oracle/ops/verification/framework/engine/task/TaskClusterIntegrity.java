package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks that the nodes form one cluster: that olsnodes lists the same
 * nodes on each of them.
 */
public class TaskClusterIntegrity extends Task
{
    /**
     * A check of the given nodes.
     */
    public TaskClusterIntegrity(String[] nodeList)
    {
        super(nodeList);
    }

    @Override
    public boolean performTask()
    {
        return new sTaskClusterIntegrity(this).performCheck();
    }

    @Override
    public String getDefaultDescription()
    {
        return VerificationUtil.getMessageBundle("Prvf").getMessage("9130", false);
    }

    @Override
    public String getDefaultElementName()
    {
        return "Cluster integrity";
    }
}
