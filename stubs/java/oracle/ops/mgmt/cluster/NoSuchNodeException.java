/*
 * Stand-in for the outside library's exception for a node that an operation
 * does not know.
 */
package oracle.ops.mgmt.cluster;

public class NoSuchNodeException extends Exception
{
    /**
     * An exception naming the node.
     */
    public NoSuchNodeException(String node)
    {
        super("Node " + node + " was not part of the operation");
    }
}
