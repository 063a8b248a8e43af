package oracle.ops.verification.framework.global;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Runs verification commands on their nodes. The command "-checkNetReach
 * HOST" tells whether HOST answers from the node: "<CONNECTED,YES>" or
 * "<CONNECTED,NO>".
 */
public class GlobalHandler
{
    /**
     * Seconds a ping waits for a reply when the caller passes zero or less.
     */
    private static final int DEFAULT_TIMEOUT = 3;

    /**
     * Runs each command on its node and sets its output. A node where the
     * command ran gets status 1; one where it could not gets status 2 and
     * the error.
     * @param timeout seconds a command may wait for an answer, 0 for the default
     */
    public void submit(VerificationCommand[] cmds, int timeout, ResultSet resultSet)
    {
        for (VerificationCommand cmd : cmds)
        {
            String[] args = cmd.getArgs();
            try
            {
                // Only "-checkNetReach HOST" with exactly two words is run; anything else gets
                // status 2 and an error on that node.
                if (args.length != 2 || !"-checkNetReach".equals(args[0]))
                {
                    throw new ClusterException("Unknown verification command " + String.join(" ", args));
                }
                // The ping wait is in milliseconds: a timeout of 0 uses 3 seconds, so "-w 3000".
                // Quotes are dropped from the host so it stays one quoted argument; its output is
                // discarded.
                String ping = "ping -n 1 -w " + (timeout > 0 ? timeout : DEFAULT_TIMEOUT) * 1000
                    + " \"" + args[1].replace("\"", "") + "\" >NUL";
                int status = new ClusterWindows().runCommand(cmd.getNode(), ping, new StringBuilder());
                // Only the exit status counts: 0 means the host replied.
                cmd.setOutput(status == 0 ? "<CONNECTED,YES>" : "<CONNECTED,NO>");
                // Status 1 only says the command ran; whether the host answered is in the output.
                resultSet.addResult(cmd.getNode(), 1);
            }
            catch (ClusterException e)
            {
                resultSet.addErrorDescription(cmd.getNode(), new ErrorDescription(e.getMessage()));
                resultSet.addResult(cmd.getNode(), 2);
            }
        }
    }
}
