package oracle.ops.verification.framework.storage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.util.MultiNodeException;

/**
 * How to verify that the storages of several nodes are one shared storage.
 */
public abstract class SharedVerifyStrategy implements VerificationConstants
{
    /**
     * Whether the storages of the nodes are one storage that all of them share.
     * @param stList receives the storages that were looked at
     */
    protected abstract boolean isShared(Map<String, StorageInfo> nodeStorageInfo, Vector stList)
        throws StorageException, MultiNodeException;

    /**
     * Finds on each node the storages of the given type whose signature is
     * in the list, among the devices the node sees, and adds them to stList.
     * @throws MultiNodeException when some node cannot be searched
     */
    protected void getStorageInfoByPath(String[] signList, int type, String[] nodeList, Vector stList)
        throws StorageException, MultiNodeException
    {
        HashMap<String, String> nodeRoots;
        try
        {
            nodeRoots = new ClusterWindows().resolvePath(nodeList, FILE_SEPARATOR, null);
        }
        catch (ClusterException e)
        {
            throw new StorageException(e.getMessage());
        }
        catch (RemoteFileOperationException e)
        {
            throw new MultiNodeException(e.getMessage());
        }
        List<String> signatures = Arrays.asList(signList);
        VerifyStorage vfyStorage = new VerifyStorage();
        for (String node : nodeList)
        {
            File[] devices = new File(nodeRoots.get(node)).listFiles();
            for (File device : devices == null ? new File[0] : devices)
            {
                try
                {
                    StorageInfo storage = vfyStorage.getDiskInfo(node, device.getPath()).getStorageInfo();
                    if (storage.getType() == type && signatures.contains(storage.getSignature()))
                    {
                        stList.add(storage);
                    }
                }
                catch (StorageException e)
                {
                    Trace.out(5, "Not a storage: " + device);
                }
            }
        }
    }
}
