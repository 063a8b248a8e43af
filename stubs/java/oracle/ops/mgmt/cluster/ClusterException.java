/*
 * Stand-in for the cluster layer's exception of the outside oracle.ops.mgmt
 * library.
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception
{
    /**
     * An exception with the given message.
     */
    public ClusterException(String message)
    {
        super(message);
    }
}
