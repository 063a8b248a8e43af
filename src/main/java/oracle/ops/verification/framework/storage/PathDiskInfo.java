package oracle.ops.verification.framework.storage;

import oracle.ops.verification.framework.engine.Result;

/**
 * What a path is on one node: the result of its lookup (status and errors),
 * the path resolved on the node and the storage found there (null when the
 * path could not be resolved).
 */
public class PathDiskInfo extends Result
{
    private String m_node;
    private String m_origPath;
    private String m_resolvedPath;
    private StorageInfo m_storageInfo;

    /**
     * The information of a path on a node.
     */
    public PathDiskInfo(String node, String origPath, String resolvedPath, StorageInfo storageInfo)
    {
        m_node = node;
        m_origPath = origPath;
        m_resolvedPath = resolvedPath;
        m_storageInfo = storageInfo;
    }

    /** The node. */
    public String getNode()
    {
        return m_node;
    }

    /** The path that was asked about. */
    public String getOrigPath()
    {
        return m_origPath;
    }

    /** Sets the path that was asked about, on this and on its storage. */
    public void setOrigPath(String origPath)
    {
        m_origPath = origPath;
        if (m_storageInfo != null)
        {
            m_storageInfo.setOrigPath(origPath);
        }
    }

    /** The path resolved on the node. */
    public String getResolvedPath()
    {
        return m_resolvedPath;
    }

    /** The storage found at the path, or null. */
    public StorageInfo getStorageInfo()
    {
        return m_storageInfo;
    }
}
