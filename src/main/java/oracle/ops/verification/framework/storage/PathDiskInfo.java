package oracle.ops.verification.framework.storage;

import oracle.ops.verification.framework.engine.Result;

/**
 * What a path is on one node: the result of its lookup (status and errors)
 * and the storage found there (null when the path could not be resolved),
 * which carries the path that was asked about.
 */
public class PathDiskInfo extends Result
{
    private String m_node;
    private StorageInfo m_storageInfo;

    /**
     * The information of a path on a node; the storage, when there is one,
     * holds the original path.
     */
    public PathDiskInfo(String node, String origPath, String resolvedPath, StorageInfo storageInfo)
    {
        // The storage must be set before setOrigPath, which writes into it.
        m_node = node;
        m_storageInfo = storageInfo;
        setOrigPath(origPath);
    }

    /** The node. */
    public String getNode()
    {
        return m_node;
    }

    /** Sets the path that was asked about on the storage. */
    public void setOrigPath(String origPath)
    {
        // With no storage the original path is kept nowhere.
        if (m_storageInfo != null)
        {
            m_storageInfo.setOrigPath(origPath);
        }
    }

    /** The storage found at the path, or null. */
    public StorageInfo getStorageInfo()
    {
        return m_storageInfo;
    }
}
