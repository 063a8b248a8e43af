package oracle.ops.verification.framework.storage;

import java.util.Map;
import java.util.Vector;

import oracle.ops.verification.util.MultiNodeException;

/**
 * The shared verify strategy for file systems: the nodes share a file system
 * when the storages of all of them have the same identity.
 */
public class FSSharedVerifyStrategy extends SharedVerifyStrategy
{
    @Override
    protected boolean isShared(Map<String, StorageInfo> nodeStorageInfo, Vector stList)
        throws StorageException, MultiNodeException
    {
        // Every storage is appended to stList, which is not cleared first.
        stList.addAll(nodeStorageInfo.values());
        Vector<SharedStorageSet> superSet = new Vector<SharedStorageSet>();
        new SharedStrategy().findShared(stList, superSet);
        // The file system is shared only if all storages form one set that covers every node. For
        // example, sets {a,b} and {c} give false.
        return superSet.size() == 1
            && superSet.firstElement().getNumNodes() == nodeStorageInfo.size();
    }
}
