/*
 * Stand-in for the outside library's clusterware version. The stand-in
 * cluster has one version only, so it holds nothing.
 */
package oracle.ops.mgmt.cluster;

public class Version
{
}
