package oracle.cluster.verification.util;

/**
 * The kinds of verification: the prerequisite stages.
 */
public enum VerificationType
{
    /** Before a clusterware install. */
    PREREQ_CRS_INST,
    /** Before a database install. */
    PREREQ_DB_INST,
    /** Before a single-instance high availability install. */
    PREREQ_SI_HA_INST
}
