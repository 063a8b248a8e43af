/*
 * Stand-in for the Windows cluster nodes that this machine lacks. The system
 * property "stub.cluster" names a folder; node N is its sub-folder N, and a
 * node without a folder is unreachable. This machine is the folder named by
 * its host name. A node's registry is N/registry.reg in regedit export form:
 * [KEY] lines followed by "name"="string" or "name"=dword:0000000a lines.
 * Keys and value names match case-insensitively.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StandInCluster
{
    /** The system property naming the folder of the stand-in cluster. */
    public static final String CLUSTER_PROPERTY = "stub.cluster";

    private StandInCluster()
    {
    }

    /**
     * The folder of the stand-in cluster, or null when none is named.
     */
    public static File clusterDir()
    {
        String dir = System.getProperty(CLUSTER_PROPERTY);
        return dir == null ? null : new File(dir);
    }

    /**
     * The host name of this machine.
     */
    public static String localHost()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            return "localhost";
        }
    }

    /**
     * The folder of a node, or null when the node is unreachable. The node
     * null or "localnode" is this machine.
     */
    public static File nodeDir(String node)
    {
        File cluster = clusterDir();
        if (node == null || "localnode".equalsIgnoreCase(node))
        {
            node = localHost();
        }
        if (cluster == null || node.isEmpty())
        {
            return null;
        }
        File dir = new File(cluster, node);
        return dir.isDirectory() ? dir : null;
    }

    /**
     * The registry of a node: key (lower case) to value name (lower case) to
     * value (a String, or an Integer for a dword); null when the node is
     * unreachable.
     */
    public static Map<String, Map<String, Object>> registry(String node)
    {
        File dir = nodeDir(node);
        if (dir == null)
        {
            return null;
        }
        Map<String, Map<String, Object>> keys = new HashMap<String, Map<String, Object>>();
        File file = new File(dir, "registry.reg");
        if (!file.isFile())
        {
            return keys;
        }
        try
        {
            Map<String, Object> values = null;
            // The file is read as UTF-8, while regedit writes its exports as UTF-16 by default.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]"))
                {
                    values = new HashMap<String, Object>();
                    keys.put(line.substring(1, line.length() - 1).toLowerCase(), values);
                }
                else if (values != null && line.startsWith("\"") && line.contains("="))
                {
                    int eq = line.indexOf("\"=");
                    String name = line.substring(1, eq).toLowerCase();
                    String data = line.substring(eq + 2);
                    if (data.startsWith("dword:"))
                    {
                        values.put(name, Integer.valueOf((int) Long.parseLong(data.substring(6), 16)));
                    }
                    else
                    {
                        values.put(name, data.substring(1, data.length() - 1).replace("\\\\", "\\"));
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
        return keys;
    }

    /**
     * The values under a registry key of a node, or null when the node is
     * unreachable or has no such key.
     */
    public static Map<String, Object> registryKey(String node, String key)
    {
        Map<String, Map<String, Object>> keys = registry(node);
        return keys == null ? null : keys.get(key.toLowerCase());
    }
}
