/*
 * Stand-in for the Windows cluster layer of the outside oracle.ops.mgmt
 * library. It works on the stand-in cluster of StandInCluster: registry
 * values, environment variables, paths and commands of each node.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.ops.mgmt.trace.Trace;

public class ClusterWindows
{
    private static final String ENVIRONMENT_KEY =
        "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";

    /**
     * Opens the cluster named by the system property "stub.cluster".
     * @throws ClusterException when no cluster is named
     */
    public ClusterWindows() throws ClusterException
    {
        if (StandInCluster.clusterDir() == null)
        {
            throw new ClusterException("No cluster is configured: the system property "
                + StandInCluster.CLUSTER_PROPERTY + " is not set");
        }
    }

    /**
     * A string value of the registry of this machine, or null.
     */
    public String getRegStringDataOnNode(String key, String name)
    {
        Map<String, Object> values = StandInCluster.registryKey(null, key);
        Object value = values == null ? null : values.get(name.toLowerCase());
        return value instanceof String ? (String) value : null;
    }

    /**
     * The value of a system environment variable on each node (null where it
     * is not set).
     * @throws RemoteFileOperationException for the nodes that could not be
     *         read; it carries the values of the others
     */
    public HashMap<String, String> getEnvironmentVariable(String[] nodes, String name, String srcLoc)
        throws ClusterException, RemoteFileOperationException
    {
        HashMap<String, String> values = new HashMap<String, String>();
        RemoteFileOperationException failure = new RemoteFileOperationException(
            "Environment variable " + name + " could not be read on every node", values);
        for (String node : nodes)
        {
            if (StandInCluster.nodeDir(node) == null)
            {
                failure.setStatus(node, 1, unreachable(node));
                continue;
            }
            Map<String, Object> env = StandInCluster.registryKey(node, ENVIRONMENT_KEY);
            Object value = env == null ? null : env.get(name.toLowerCase());
            values.put(node, value == null ? null : value.toString());
            failure.setStatus(node, 0, null);
        }
        failure.throwIfFailed();
        return values;
    }

    /**
     * Stops a service on the nodes: on the stand-in cluster nothing runs, so
     * this only traces what it would stop.
     */
    public void stopServiceOnNodes(String service, String[] nodes)
    {
        for (String node : nodes)
        {
            Trace.out("ClusterWindows:: stopping service " + service + " on node " + node);
        }
    }

    /**
     * Resolves a path on each node: the real path of the path inside the node
     * folder, drive and leading separators dropped. A node where the path
     * does not exist gets no value.
     * @throws RemoteFileOperationException for unreachable nodes; it carries
     *         the paths of the others
     */
    public HashMap<String, String> resolvePath(String[] nodes, String path, String cvHome)
        throws RemoteFileOperationException
    {
        HashMap<String, String> resolved = new HashMap<String, String>();
        RemoteFileOperationException failure = new RemoteFileOperationException(
            "Path " + path + " could not be resolved on every node", resolved);
        String relative = path.replaceFirst("^[A-Za-z]:", "").replace('\\', '/').replaceFirst("^/+", "");
        for (String node : nodes)
        {
            File dir = StandInCluster.nodeDir(node);
            if (dir == null)
            {
                failure.setStatus(node, 1, unreachable(node));
                continue;
            }
            failure.setStatus(node, 0, null);
            File file = new File(dir, relative);
            try
            {
                resolved.put(node, file.exists() ? file.toPath().toRealPath().toString() : null);
            }
            catch (IOException e)
            {
                failure.setException(node, e);
            }
        }
        failure.throwIfFailed();
        return resolved;
    }

    /**
     * Runs a command line on a node through the stand-in of the Windows
     * command interpreter, in the node folder.
     * @param output receives what the command prints
     * @return the exit status
     * @throws ClusterException when the node is unreachable or the command
     *         cannot be started
     */
    public int runCommand(String node, String command, StringBuilder output) throws ClusterException
    {
        File dir = StandInCluster.nodeDir(node);
        if (dir == null)
        {
            throw new ClusterException(unreachable(node));
        }
        try
        {
            return WindowsCommand.run(dir, command, output);
        }
        catch (IOException | InterruptedException e)
        {
            throw new ClusterException("Cannot run '" + command + "' on node " + node + ": " + e.getMessage());
        }
    }

    private static String unreachable(String node)
    {
        return "Node " + node + " is not reachable";
    }
}
