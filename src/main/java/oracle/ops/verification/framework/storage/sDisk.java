package oracle.ops.verification.framework.storage;

/**
 * A disk: its signature and the number of its partitions.
 */
public class sDisk extends StorageInfo
{
    private int m_numPartitions;

    /**
     * A disk of a node.
     */
    public sDisk(String node, String signature, int numPartitions)
    {
        super(node, TYPE_DISK, signature);
        m_numPartitions = numPartitions;
    }

    /** The number of partitions of the disk. */
    public int getNumPartitions()
    {
        return m_numPartitions;
    }
}
