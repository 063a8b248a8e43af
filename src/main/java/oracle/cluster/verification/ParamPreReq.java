package oracle.cluster.verification;

/**
 * The parameters of a prerequisite check. The checks of this platform need
 * none beyond the verification type and the nodes.
 */
public class ParamPreReq
{
}
