package oracle.ops.verification.framework.command;

/**
 * A verification command to run on a node: its node, its arguments (an
 * option such as "-checkNetReach" and its values), the environment entries
 * (NAME=VALUE) it runs with, and its output once it has run.
 */
public class VerificationCommand
{
    private String m_node;
    private String[] m_args;
    private String[] m_env;
    private String m_output = null;

    /**
     * A command for a node; env may be null.
     */
    public VerificationCommand(String node, String[] args, String[] env)
    {
        m_node = node;
        m_args = args;
        m_env = env;
    }

    /** The node to run on. */
    public String getNode()
    {
        return m_node;
    }

    /** The arguments. */
    public String[] getArgs()
    {
        return m_args;
    }

    /** The environment entries, or null. */
    public String[] getEnv()
    {
        return m_env;
    }

    /** What the command printed, or null before it ran. */
    public String getOutput()
    {
        return m_output;
    }

    /** Sets what the command printed. */
    public void setOutput(String output)
    {
        m_output = output;
    }
}
