package oracle.cluster.verification;

/**
 * A storage size: an amount of a unit.
 */
public class StorageSize
{
    private final double m_size;
    private final StorageUnit m_unit;

    /**
     * A size of the given amount of the given unit.
     */
    public StorageSize(double size, StorageUnit unit)
    {
        m_size = size;
        m_unit = unit;
    }

    /**
     * This size in another unit.
     */
    public double sizeIn(StorageUnit unit)
    {
        return m_size * m_unit.bytes() / unit.bytes();
    }
}
