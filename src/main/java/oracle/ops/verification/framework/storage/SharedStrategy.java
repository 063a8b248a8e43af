package oracle.ops.verification.framework.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Finds which storages of several nodes are one storage.
 */
public class SharedStrategy
{
    /**
     * Groups the storages by signature: one SharedStorageSet per signature
     * is added to superSet.
     */
    public void findShared(Vector stList, Vector superSet)
    {
        Map<String, SharedStorageSet> sets = new LinkedHashMap<String, SharedStorageSet>();
        for (Object element : stList)
        {
            StorageInfo storage = (StorageInfo) element;
            SharedStorageSet set = sets.get(storage.getSignature());
            if (set == null)
            {
                set = new SharedStorageSet();
                sets.put(storage.getSignature(), set);
            }
            set.add(storage);
        }
        superSet.addAll(sets.values());
    }
}
