package oracle.cluster.verification;

import java.util.List;

import oracle.ops.verification.framework.storage.PathDiskInfo;

/**
 * The disks or file systems a path is on, on each of several nodes.
 */
public interface DiskInfoResultSet
{
    /**
     * The path looked up.
     */
    String getPath();

    /**
     * The information of the path on each node, in the order of the nodes.
     */
    List<PathDiskInfo> getPathInfoList();

    /**
     * The errors, those of no node first.
     */
    List<VerificationError> getErrors();
}
