/*
 * Picks a strategy object for a storage type constant: one factory method for sharedness checks
 * and one for verification, each returning a new instance per call. Types outside their cases are
 * traced and rejected with StorageException, so callers must handle that failure.
 */
package oracle.ops.verification.framework.storage;

import oracle.ops.mgmt.trace.Trace;

class sStrategyProvider implements StorageConstants
{
    /**
     * Only disk and ACFS are accepted here, so a filesystem or OCFS type that the verify factory
     * accepts still throws from this method.
     */
    static SharedStrategy getSharedStrategy(int type)
        throws StorageException
    {
        switch (type)
        {
            case TYPE_DISK:
                return new sDiskSharedStrategy();

            case TYPE_ACFS:
                return new ACFSSharedStrategy();

            default:
                // Any other type is unsupported.
                Trace.out("genInfoCmd: Can't handle " +
                          sStorageUtil.getTypeStr(type));
                throw new StorageException();
        }
    }

    static SharedVerifyStrategy getSharedVerifyStrategy(int type)
        throws StorageException
    {
        switch (type)
        {
            case TYPE_DISK:
                return new sDiskSharedVerifyStrategy();

            // Filesystem, OCFS and ACFS all get the same filesystem verifier; only disk gets a
            // dedicated one.
            case TYPE_FILESYSTEM:
            case TYPE_OCFS:
                Trace.out("FSSharedVerifyStrategy chosen.");
                return new FSSharedVerifyStrategy();
            
            case TYPE_ACFS:
                if (Trace.isTraceEnabled())
                    Trace.out("FSSharedVerifyStrategy chosen for TYPE_ACFS.");
                return new FSSharedVerifyStrategy();

            default:
                // Any other type is unsupported.
                Trace.out("genInfoCmd: Can't handle " +
                          sStorageUtil.getTypeStr(type));
                throw new StorageException();
        }
    }
}
