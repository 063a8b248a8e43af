package oracle.cluster.verification;

/**
 * Units of storage size, each 1024 times the one before.
 */
public enum StorageUnit
{
    BYTE(1L),
    KBYTE(1L << 10),
    MBYTE(1L << 20),
    GBYTE(1L << 30),
    TBYTE(1L << 40);

    private final long m_bytes;

    StorageUnit(long bytes)
    {
        m_bytes = bytes;
    }

    /**
     * The number of bytes in one of this unit.
     */
    public long bytes()
    {
        return m_bytes;
    }
}
