/*
 * Stand-in for the native system layer of the outside oracle.ops.mgmt
 * library: the registry of the nodes of the stand-in cluster (see
 * oracle.ops.mgmt.cluster.StandInCluster) and facts of this machine.
 */
package oracle.ops.mgmt.nativesystem;

import java.util.Map;

import oracle.ops.mgmt.cluster.StandInCluster;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.registry.RegistryKeyData;

public class NativeSystem
{
    private static final String OLR_KEY = "HKEY_LOCAL_MACHINE\\Software\\Oracle\\Olr";

    /**
     * Whether this machine runs a Unix system, from the "os.name" property.
     */
    public boolean isUnixSystem()
    {
        return !System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * The registry key that holds the OLR configuration of a node.
     */
    public String getOLRConfigLocation(String node, Version version)
    {
        return OLR_KEY;
    }

    /**
     * Whether a registry key exists on a node; the result's status says the same.
     */
    public boolean regKeyExists(String node, String key, NativeResult result)
    {
        boolean exists = StandInCluster.registryKey(node, key) != null;
        result.setStatus(exists);
        if (!exists)
        {
            result.setOSString(StandInCluster.nodeDir(node) == null
                ? "node " + node + " is not reachable" : "the key does not exist");
        }
        return exists;
    }

    /**
     * Reads a registry value of a node into data (string or integer); the
     * result's status says whether the value exists.
     */
    public void regGetData(String node, String key, String name, RegistryKeyData data, NativeResult result)
    {
        Map<String, Object> values = StandInCluster.registryKey(node, key);
        Object value = values == null ? null : values.get(name.toLowerCase());
        result.setStatus(value != null);
        if (value instanceof Integer)
        {
            data.setIntegerData((Integer) value);
        }
        else if (value != null)
        {
            data.setStringData((String) value);
        }
        else
        {
            result.setOSString("the value does not exist");
        }
    }
}
