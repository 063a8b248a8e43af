package oracle.ops.verification.framework.storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.MultiNodeException;

/**
 * Finds what storage a path is on and whether storages are shared by nodes.
 * A directory is a file system, identified by its real path; a file or
 * device with a master boot record is a disk, identified by the disk
 * signature (the 4 bytes at offset 440, as hex), its partitions the used
 * entries of the partition table at offset 446.
 */
public class VerifyStorage implements StorageConstants
{
    private static final int MBR_SIZE = 512;
    private static final int SIGNATURE_OFFSET = 440;
    private static final int PARTITION_TABLE_OFFSET = 446;
    private static final int PARTITION_ENTRY_SIZE = 16;
    private static final int PARTITION_TYPE_OFFSET = 4;

    /**
     * The storage at a path resolved on a node.
     * @throws StorageException when the path is neither a directory nor a disk
     */
    public PathDiskInfo getDiskInfo(String node, String resolvedPath) throws StorageException
    {
        File file = new File(resolvedPath);
        StorageInfo storage;
        try
        {
            if (file.isDirectory())
            {
                storage = new StorageInfo(node, TYPE_FILESYSTEM, file.toPath().toRealPath().toString());
            }
            else
            {
                storage = readDisk(node, file);
            }
        }
        catch (IOException e)
        {
            throw new StorageException("Cannot read " + resolvedPath + ": " + e.getMessage());
        }
        Trace.out("VerifyStorage:: " + resolvedPath + " on node " + node + " is " + storage);
        return new PathDiskInfo(node, resolvedPath, resolvedPath, storage);
    }

    private static sDisk readDisk(String node, File file) throws IOException, StorageException
    {
        byte[] mbr = new byte[MBR_SIZE];
        try (RandomAccessFile disk = new RandomAccessFile(file, "r"))
        {
            if (disk.read(mbr) < MBR_SIZE || mbr[510] != (byte) 0x55 || mbr[511] != (byte) 0xAA)
            {
                throw new StorageException(file + " is neither a directory nor a disk");
            }
        }
        StringBuilder signature = new StringBuilder();
        for (int i = SIGNATURE_OFFSET; i < SIGNATURE_OFFSET + 4; i++)
        {
            signature.append(String.format("%02X", mbr[i]));
        }
        int partitions = 0;
        for (int i = 0; i < 4; i++)
        {
            if (mbr[PARTITION_TABLE_OFFSET + i * PARTITION_ENTRY_SIZE + PARTITION_TYPE_OFFSET] != 0)
            {
                partitions++;
            }
        }
        return new sDisk(node, signature.toString(), partitions);
    }

    /**
     * Whether the storages of the nodes are one storage that all of them
     * share, by the shared verify strategy of their type.
     * @throws StorageException when the type has no strategy
     */
    public boolean isShared(Map<String, StorageInfo> nodeStorageInfo)
        throws StorageException, MultiNodeException
    {
        int type = nodeStorageInfo.values().iterator().next().getType();
        for (StorageInfo storage : nodeStorageInfo.values())
        {
            if (storage.getType() != type)
            {
                Trace.out("VerifyStorage:: the nodes see storages of different types");
                return false;
            }
        }
        return sStrategyProvider.getSharedVerifyStrategy(type).isShared(nodeStorageInfo, new Vector());
    }
}
