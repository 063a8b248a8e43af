package oracle.ops.verification.framework.engine;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import oracle.cluster.verification.VerificationError;

/**
 * The results of a check: a Result per node, the errors that belong to no
 * node and an overall status (0 while not set).
 */
public class ResultSet
{
    private Hashtable<String, Result> m_resultTable = new Hashtable<String, Result>();
    private Vector<ErrorDescription> m_errors = new Vector<ErrorDescription>();
    private int m_status = 0;

    /**
     * The per-node results, by node name.
     */
    public Hashtable<String, Result> getResultTable()
    {
        return m_resultTable;
    }

    /**
     * The result of a node, created when it has none yet.
     */
    public Result getResult(String node)
    {
        Result result = m_resultTable.get(node);
        if (result == null)
        {
            result = new Result();
            m_resultTable.put(node, result);
        }
        return result;
    }

    /**
     * Sets the status of a node; a node that failed a part of the check
     * stays failed.
     */
    public void addResult(String node, int status)
    {
        Result result = getResult(node);
        if (status != 1 || result.getStatus() <= 1)
        {
            result.setStatus(status);
        }
    }

    /**
     * Sets the status of each of the nodes.
     */
    public void addResult(String[] nodes, int status)
    {
        for (String node : nodes)
        {
            addResult(node, status);
        }
    }

    /**
     * Adds an error to a node.
     */
    public void addErrorDescription(String node, ErrorDescription errDesc)
    {
        getResult(node).addErrorDescription(errDesc);
    }

    /**
     * Adds an error to each of the nodes.
     */
    public void addErrorDescription(String[] nodes, ErrorDescription errDesc)
    {
        for (String node : nodes)
        {
            addErrorDescription(node, errDesc);
        }
    }

    /**
     * Adds an error that belongs to no node.
     */
    public void addErrorDescription(ErrorDescription errDesc)
    {
        m_errors.add(errDesc);
    }

    /**
     * Sets the overall status.
     */
    public void setStatus(int status)
    {
        m_status = status;
    }

    /**
     * Whether the overall status is not a failure and every node passed.
     */
    public boolean allSuccess()
    {
        if (m_status > 1)
        {
            return false;
        }
        for (Result result : m_resultTable.values())
        {
            if (result.getStatus() != 1)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The errors that belong to no node, then those of the nodes in the
     * order of their names; an error added to several nodes is listed once.
     */
    public List<VerificationError> getErrors()
    {
        List<VerificationError> errors = new ArrayList<VerificationError>(m_errors);
        for (Result result : new TreeMap<String, Result>(m_resultTable).values())
        {
            for (ErrorDescription errDesc : result.getErrors())
            {
                if (!errors.contains(errDesc))
                {
                    errors.add(errDesc);
                }
            }
        }
        return errors;
    }
}
