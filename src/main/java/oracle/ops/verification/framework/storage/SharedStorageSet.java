package oracle.ops.verification.framework.storage;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A group of storages of several nodes that are one storage.
 */
public class SharedStorageSet
{
    private Set<String> m_nodes = new LinkedHashSet<String>();

    /**
     * Adds a storage of a node to the group.
     */
    public void add(StorageInfo storage)
    {
        m_nodes.add(storage.getNode());
    }

    /**
     * The number of nodes that share the storage.
     */
    public int getNumNodes()
    {
        return m_nodes.size();
    }
}
