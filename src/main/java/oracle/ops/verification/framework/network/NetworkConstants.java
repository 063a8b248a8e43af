package oracle.ops.verification.framework.network;

/**
 * Constants of the network checks. The interface information of this
 * platform uses none of its own yet.
 */
public interface NetworkConstants
{
}
