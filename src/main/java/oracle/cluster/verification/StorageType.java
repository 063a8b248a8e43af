package oracle.cluster.verification;

/**
 * The kinds of storage.
 */
public enum StorageType
{
    DISK,
    DISK_PARTITION,
    VXDG,
    VXVOLUME,
    FILESYSTEM,
    NFS,
    ACFS,
    /**
     * Storage type codes with no member here, such as OCFS, map to this one.
     */
    UNKNOWN
}
