/*
 * Stand-in for the tracing facility of the outside oracle.ops.mgmt library,
 * which cannot be had here. Trace lines go to standard error when the system
 * property "stub.trace" names a level above 0 (higher levels trace more).
 */
package oracle.ops.mgmt.trace;

public class Trace
{
    private static final int s_level = Integer.getInteger("stub.trace", 0);

    /**
     * Whether tracing is on at all.
     */
    public static boolean isTraceEnabled()
    {
        return s_level > 0;
    }

    /**
     * Whether lines of the given level are traced.
     */
    public static boolean isLevelEnabled(int level)
    {
        return s_level >= level;
    }

    /**
     * Traces a line at level 1.
     */
    public static void out(String line)
    {
        out(1, line);
    }

    /**
     * Traces a line at the given level.
     */
    public static void out(int level, String line)
    {
        if (isLevelEnabled(level))
        {
            System.err.println("[trace] " + line);
        }
    }

    /**
     * Traces an exception with its stack.
     */
    public static void out(Throwable t)
    {
        if (isTraceEnabled())
        {
            t.printStackTrace();
        }
    }
}
