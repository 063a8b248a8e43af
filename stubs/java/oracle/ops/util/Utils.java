/*
 * Stand-in for the general utilities of the outside oracle.ops.util library.
 */
package oracle.ops.util;

public class Utils
{
    /**
     * Whether this is a development environment, where services of the
     * nodes are left running: the system property "stub.dev" set to true.
     */
    public static boolean isDevelopmentEnv()
    {
        return Boolean.getBoolean("stub.dev");
    }
}
