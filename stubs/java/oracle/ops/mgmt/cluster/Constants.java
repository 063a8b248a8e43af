/*
 * Stand-in for the constants of the outside cluster layer.
 */
package oracle.ops.mgmt.cluster;

public interface Constants
{
    /** The line separator of this machine. */
    String LINE_SEPARATOR = System.getProperty("line.separator");
}
