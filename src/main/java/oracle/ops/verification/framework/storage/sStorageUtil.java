/*
 * Static helpers that map storage type codes from StorageConstants to display names, StorageType
 * values and the type lists allowed per OracleFileType. getSupportedFileTypes builds its list from
 * getDiscoveryTypes, and isValidStorageType scans that list. getTypeByStr turns a keyword into a
 * code. The local host name is looked up once and cached in a static field.
 */
package oracle.ops.verification.framework.storage;

import java.net.UnknownHostException;

import oracle.cluster.verification.OracleFileType;
import oracle.cluster.verification.StorageType;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sStorageUtil implements StorageConstants
{
    /**
     * Filled on the first successful getLocalHost call, and reused after that.
     */
    private static String s_localHost = null;

    public boolean isTypeValid(int type)
    {
        // Accepts any positive code, whether or not it is one of the named types.
        return (type > 0);
    }

    private static final int[] s_validDiscoveryTypes =
    {
        StorageConstants.TYPE_DISK,
        StorageConstants.TYPE_ACFS,
        StorageConstants.TYPE_OCFS
    };

    private static final int[] s_shareCheckTypes =
    {
        StorageConstants.TYPE_DISK,
        StorageConstants.TYPE_ACFS,
        StorageConstants.TYPE_OCFS
    };

    public static int[] getDiscoveryTypes()
    {
        return getDiscoveryTypes(OracleFileType.RAC_DATA_FILES);
    }
    
    /**
     * Returns the same static array whatever fileType is given. Callers get that array itself, so
     * writing into it would change every later result.
     */
    public static int[] getDiscoveryTypes(OracleFileType fileType)
    {
        // List of valid storage types for discovery
        return s_validDiscoveryTypes;
    }

    public static int[] getSupportedFileTypes(OracleFileType fileType)
    {
        // List of valid storage types for this OracleFileType
        int[] discoveryTypes = getDiscoveryTypes(fileType);
        // Example: with 3 discovery types, a data file type gets 4 slots (DISK, ACFS, OCFS, then
        // OCFS again). RAC_SOFTWARE or SI_SOFTWARE gets 5, ending with FILESYSTEM.
        int supportedTypesLen = discoveryTypes.length + 1; // include supported types for discovery + OCFS type
        if (fileType.equals(OracleFileType.RAC_SOFTWARE) || fileType.equals(OracleFileType.SI_SOFTWARE))
        {
            // Add filesystem type if the OracleFileType is RAC_SOFTWARE or SI_SOFTWARE
            supportedTypesLen ++;
        }
        int[] supportedFileTypes = new int[supportedTypesLen];
        int i=0;
        for(int discType : discoveryTypes)
        {
            supportedFileTypes[i++] = discType;
        }
        supportedFileTypes[i++] = StorageConstants.TYPE_OCFS;
        if (fileType.equals(OracleFileType.RAC_SOFTWARE)|| fileType.equals(OracleFileType.SI_SOFTWARE))
        {
            supportedFileTypes[i] = StorageConstants.TYPE_FILESYSTEM;
        }
        return supportedFileTypes;
    }

    /**
     * Does a linear scan of the supported list and logs either match or no match before returning.
     */
    public static boolean isValidStorageType(int fileType, OracleFileType usageType)
    {
        int[] supportedStorageTypes = getSupportedFileTypes(usageType);
        for(int supportedType: supportedStorageTypes)
        {
            if (fileType == supportedType)
            {
                Trace.out("The file type '"+getTypeStr(fileType)+"' is found suitable for: "
                    +usageType.name());
                return true;
            }
        }
        Trace.out("The file type '"+getTypeStr(fileType)+"' is not found suitable for: "
                +usageType.name());
        return false;
    }

    /**
     * Codes that are not listed, including the 13 that getTypeByStr gives for "ASM", come back as
     * "Unknown".
     */
    public static String getTypeStr(int type)
    {
        String out;

        switch (type)
        {
            case TYPE_DISK:
                out = "Disk";
                break;

            case TYPE_DISK_PARTITION:
                out = "Disk Partition";
                break;

            case TYPE_VXDG:
                out = "Vx Disk Group";
                break;

            case TYPE_VXVOLUME:
                out = "Vx Volume";
                break;

            case TYPE_FILESYSTEM:
                out = "File System";
                break;

            case TYPE_NFS:
                out = "NFS";
                break;
            
            case TYPE_OCFS:
                out = "OCFS";
                break;
                
            case TYPE_ACFS:
                out = "ACFS";
                break;

            default:
                out = "Unknown";
        }

        return out;
    }

    /**
     * TYPE_OCFS has no StorageType counterpart here, so it falls through to UNKNOWN along with
     * every unlisted code.
     */
    public static StorageType getTypeEnum(int type)
    {
        switch (type)
        {
            case StorageConstants.TYPE_DISK:
                return StorageType.DISK;
            case StorageConstants.TYPE_DISK_PARTITION:
                return StorageType.DISK_PARTITION;
            case StorageConstants.TYPE_VXDG:
                return StorageType.VXDG;
            case StorageConstants.TYPE_VXVOLUME:
                return StorageType.VXVOLUME;
            case StorageConstants.TYPE_FILESYSTEM:
                return StorageType.FILESYSTEM;
            case StorageConstants.TYPE_NFS:
                return StorageType.NFS;
            case StorageConstants.TYPE_ACFS:
                return StorageType.ACFS;
            case StorageConstants.TYPE_OCFS:
            default:
                return StorageType.UNKNOWN;
        }
    }

    /**
     * The comparison is exact and case-sensitive, so "disk" is rejected. A null str throws
     * NullPointerException when equals is called. Any other unmatched keyword is logged and raises
     * a StorageException with no message.
     */
    public static int getTypeByStr(String str)
        throws StorageException
    {
        int type = -1;

        if (str.equals("FS"))
            type = TYPE_FILESYSTEM;
        else if (str.equals("DISK"))
            type = TYPE_DISK;
        else if (str.equals("VXVOLUME"))
            type = TYPE_VXVOLUME;
        else if (str.equals("ASM"))
            type = 13;
        else if (str.equals("ACFS"))
            type = TYPE_ACFS;
        else
        {
            Trace.out("_st_:String " + str + " is not a recognized type.");
            throw new StorageException();
        }

        return type;
    }

    protected static String getLocalHost()
        throws StorageException
    {
        // If the lookup fails, the field stays null, so the next call tries the lookup again.
        if (null == s_localHost)
        {
            try
            {
                s_localHost = VerificationUtil.getLocalHost();
            }
            catch (UnknownHostException e)
            {
                // Wraps the host lookup failure, keeping the original exception as its cause.
                throw new StorageException("7007", e);
            }
        }

        return s_localHost;
    }

    /**
     * Only a TYPE_DISK entry is cast to sDisk to read its partition count. Every other type
     * returns -1.
     */
    public static int getNumDiskPartitions(StorageInfo stInfo)
    {
        if (stInfo.getType() == TYPE_DISK)
            return ((sDisk) stInfo).getNumPartitions();
        else
            return -1;
    }
}
