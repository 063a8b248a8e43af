package oracle.ops.verification.framework.command;

/**
 * A verification command to run on a node: its node, its arguments (an
 * option such as "-checkNetReach" and its values) and its output once it
 * has run.
 */
public class VerificationCommand
{
    private String m_node;
    private String[] m_args;
    private String m_output = null;

    /**
     * A command for a node; the environment entries (NAME=VALUE) are not
     * kept, the command runs in the node's own environment.
     */
    public VerificationCommand(String node, String[] args, String[] env)
    {
        m_node = node;
        m_args = args;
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
