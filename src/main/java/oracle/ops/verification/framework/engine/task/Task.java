package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.engine.ResultSet;

/**
 * A check run on a list of nodes; its results go to its result set.
 */
public abstract class Task
{
    protected String[] m_nodeList;
    protected ResultSet m_resultSet = new ResultSet();

    /**
     * A task with no nodes yet.
     */
    protected Task()
    {
        this(new String[0]);
    }

    /**
     * A task on the given nodes.
     */
    protected Task(String[] nodeList)
    {
        m_nodeList = nodeList;
    }

    /**
     * Runs the check.
     * @return whether it passed
     */
    public abstract boolean performTask();

    /**
     * What the task checks, in a few words.
     */
    public abstract String getDefaultDescription();

    /**
     * The name of the element the task checks.
     */
    public abstract String getDefaultElementName();

    /**
     * The results of the task.
     */
    public ResultSet getResultSet()
    {
        return m_resultSet;
    }
}
