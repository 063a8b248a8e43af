/*
 * Decides whether a disk is shared by every node in a cluster node list. Callers give either one
 * StorageInfo for all nodes or a map from each node to its own StorageInfo; both forms reduce to
 * the map form. The map form gathers each node's signature and looks the storages up by path. It
 * copies each node's original path onto the discovered entries, then lets SharedStrategy group
 * them into shared sets. The answer is true only when exactly one set covers every node.
 */
package oracle.ops.verification.framework.storage;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.MultiNodeException;

public class sDiskSharedVerifyStrategy extends SharedVerifyStrategy implements StorageConstants
{
    /**
     * Storage type passed to the path lookup, so that only disk instances are searched.
     */
    int 		m_type = TYPE_DISK;

    //---------------------------------------------------------------------------
    protected boolean isShared(StorageInfo stInfo, String[] nodeList)
    throws StorageException, MultiNodeException
    {
        // Uses a fresh, empty list to collect the storages, for callers that don't need them
        // afterwards.
        Vector<StorageInfo> stList = new Vector<StorageInfo>();
        return isShared( stInfo, nodeList, stList );
    }

    //---------------------------------------------------------------------------
    protected boolean isShared(StorageInfo stInfo, String[] nodeList,
                               Vector stList)
    throws StorageException, MultiNodeException
    {
        // Maps every node to the same StorageInfo, so the same signature is searched on each node.
        Map<String, StorageInfo> nodeStorageInfo = new HashMap<String, StorageInfo>(nodeList.length);
        for (String node : nodeList)
            nodeStorageInfo.put(node,stInfo);
        return isShared(nodeStorageInfo,stList);
    }

    //---------------------------------------------------------------------------
    protected boolean isShared(Map<String, StorageInfo> nodeStorageInfo,
                               Vector stList)
    throws StorageException, MultiNodeException
    {
        // The node order comes from the map's key set. The signature list below is filled in that
        // same order, so the two arrays stay aligned.
        String[] nodeList = nodeStorageInfo.keySet().toArray(new String[0]);

        boolean retVal = false;

        int numNodes = 0;
        String[] signList = new String[nodeList.length];
        SharedStorageSet sharedSet = null;

        for (int i = 0; i < nodeList.length; i++)
            signList[i] = nodeStorageInfo.get(nodeList[i]).getSignature();

        // After this call, the code reads stList as the storages found on the nodes. If the list
        // is empty, the result is false.
        this.getStorageInfoByPath(signList, m_type, nodeList, stList);

        Trace.out("Number of storages returned by getStorageInfoByPath: " +
                  stList.size());

        if (stList.size() > 0)
        {
            SharedStrategy strategy = new SharedStrategy();
            Vector<SharedStorageSet> superSet = new Vector<SharedStorageSet>();

            // Give each discovered storage the original path of its node's
            // storage before looking for shared sets.
            Enumeration ev = stList.elements();
            while (ev.hasMoreElements())
            {
                StorageInfo stInfo = (StorageInfo) ev.nextElement();

                // Looks up the node's own StorageInfo by the node name that the discovered entry
                // reports.
                stInfo.setOrigPath(nodeStorageInfo.get(stInfo.getNode()).getOrigPath());
            }

            strategy.findShared(stList, superSet);

            // Take the node count of the first shared set, if any.
            Enumeration<SharedStorageSet> e = superSet.elements();
            if (e.hasMoreElements())
            {
                sharedSet = e.nextElement();
                numNodes = sharedSet.getNumNodes();
            }

            // "retVal" is true if and only if there is just one shared group
            // and that group has all the nodes in it.
            boolean oneSharedSet = 1 == superSet.size();
            boolean allNodesIn = nodeList.length == numNodes;

            // With nodes a, b and c, a single set of 3 nodes gives true. Two sets give false, even
            // when the first set has 3 nodes.
            retVal = oneSharedSet && allNodesIn;

            if (!retVal)
            {
                Trace.out("number of shared groups: " + superSet.size());
            }
        }
        else
        {
            Trace.out("No instances found, storage: " + nodeStorageInfo);
        }

        return retVal;
    }
}
