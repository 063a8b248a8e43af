/*
 * Storage type codes returned by StorageInfo.getType; VerifyStorage gives directories
 * TYPE_FILESYSTEM and disks TYPE_DISK.
 */
package oracle.ops.verification.framework.storage;

/**
 * The storage types.
 */
public interface StorageConstants
{
    int TYPE_DISK = 1;
    int TYPE_DISK_PARTITION = 2;
    int TYPE_VXDG = 3;
    int TYPE_VXVOLUME = 4;
    int TYPE_FILESYSTEM = 5;
    int TYPE_NFS = 6;
    int TYPE_OCFS = 7;
    int TYPE_ACFS = 8;
}
