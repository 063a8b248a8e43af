/*
 * Stand-in for the outside library's exception of an operation on several
 * nodes that failed on some of them. Per node, status 0 is success, 1 a
 * failure with a message and 2 a failure with an exception. It carries the
 * results of the nodes that succeeded.
 */
package oracle.ops.mgmt.cluster;

import java.util.HashMap;

public class RemoteFileOperationException extends Exception
{
    private final HashMap<String, Integer> m_status = new HashMap<String, Integer>();
    private final HashMap<String, String> m_messages = new HashMap<String, String>();
    private final HashMap<String, Exception> m_exceptions = new HashMap<String, Exception>();
    private final HashMap<String, String> m_results;

    /**
     * An exception with a message and the results of the nodes that succeeded.
     */
    public RemoteFileOperationException(String message, HashMap<String, String> results)
    {
        super(message);
        m_results = results;
    }

    void setStatus(String node, int status, String message)
    {
        m_status.put(node, status);
        m_messages.put(node, message);
    }

    void setException(String node, Exception e)
    {
        m_status.put(node, 2);
        m_exceptions.put(node, e);
    }

    void throwIfFailed() throws RemoteFileOperationException
    {
        if (m_status.containsValue(1) || m_status.containsValue(2))
        {
            throw this;
        }
    }

    /**
     * The status of a node: 0 success, 1 failed with a message, 2 failed
     * with an exception.
     */
    public int getStatus(String node) throws NoSuchNodeException
    {
        Integer status = m_status.get(node);
        if (status == null)
        {
            throw new NoSuchNodeException(node);
        }
        return status;
    }

    /**
     * The error message of a node whose status is 1.
     */
    public String getErrorMessage(String node) throws NoSuchNodeException
    {
        getStatus(node);
        return m_messages.get(node);
    }

    /**
     * The exception of a node whose status is 2.
     */
    public Exception getException(String node) throws NoSuchNodeException
    {
        getStatus(node);
        return m_exceptions.get(node);
    }

    /**
     * The results of the nodes that succeeded, by node.
     */
    public HashMap<String, String> getResults()
    {
        return m_results;
    }
}
