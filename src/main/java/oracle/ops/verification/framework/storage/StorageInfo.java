package oracle.ops.verification.framework.storage;

/**
 * A storage seen by a node: its type, its signature (what identifies it
 * across nodes) and the path that was asked about.
 */
public class StorageInfo implements StorageConstants
{
    private String m_node;
    private int m_type;
    private String m_signature;
    private String m_origPath;

    /**
     * A storage of a node.
     */
    public StorageInfo(String node, int type, String signature)
    {
        m_node = node;
        m_type = type;
        m_signature = signature;
    }

    /** The node that sees the storage. */
    public String getNode()
    {
        return m_node;
    }

    /** The storage type, one of the StorageConstants types. */
    public int getType()
    {
        return m_type;
    }

    /** What identifies the storage across nodes. */
    public String getSignature()
    {
        return m_signature;
    }

    /** The path that was asked about. */
    public String getOrigPath()
    {
        return m_origPath;
    }

    /** Sets the path that was asked about. */
    public void setOrigPath(String origPath)
    {
        m_origPath = origPath;
    }

    @Override
    public String toString()
    {
        return sStorageUtil.getTypeStr(m_type) + " " + m_signature + " on " + m_node;
    }
}
