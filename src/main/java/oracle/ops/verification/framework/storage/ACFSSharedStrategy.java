package oracle.ops.verification.framework.storage;

/**
 * The shared strategy for ACFS file systems: storages with the same signature are one.
 */
public class ACFSSharedStrategy extends SharedStrategy
{
}
