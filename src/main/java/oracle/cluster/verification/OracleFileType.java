package oracle.cluster.verification;

/**
 * The kinds of Oracle files a storage may hold.
 */
public enum OracleFileType
{
    /** Database data files of a cluster. */
    RAC_DATA_FILES,
    /** Software of a cluster install. */
    RAC_SOFTWARE,
    /** Software of a single-instance install. */
    SI_SOFTWARE
}
