package oracle.ops.verification.framework.storage;

/**
 * The shared strategy for disks: storages with the same signature are one.
 */
public class sDiskSharedStrategy extends SharedStrategy
{
}
