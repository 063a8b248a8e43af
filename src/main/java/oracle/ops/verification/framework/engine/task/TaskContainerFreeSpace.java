package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks that each of several locations has at least the required free
 * space on every node.
 */
public class TaskContainerFreeSpace extends Task
{
    private String[] m_locations;
    private double m_requiredMB;

    /**
     * A check of locations on the given nodes.
     * @param requiredMB the free space required at each location, in MB
     */
    public TaskContainerFreeSpace(String[] nodeList, String[] locations, double requiredMB)
    {
        super(nodeList);
        m_locations = locations;
        m_requiredMB = requiredMB;
    }

    @Override
    public boolean performTask()
    {
        boolean passed = true;
        for (String location : m_locations)
        {
            passed &= TaskFreeSpace.checkLocation(new sTaskFreeSpace(this), m_nodeList, location,
                m_requiredMB, m_resultSet);
        }
        return passed;
    }

    @Override
    public String getDefaultDescription()
    {
        return VerificationUtil.getMessageBundle("Prvf").getMessage("9123", false);
    }

    @Override
    public String getDefaultElementName()
    {
        return String.join(",", m_locations);
    }
}
