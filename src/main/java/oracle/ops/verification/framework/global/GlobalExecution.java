package oracle.ops.verification.framework.global;

import java.util.Hashtable;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs a command on several nodes.
 */
public class GlobalExecution
{
    /**
     * Runs a command on each node. A node where it ran gets status 1 and its
     * output lines (String[]) as the first element of its result info set; a
     * node where it could not run gets status 2 and the error.
     * @return per node that ran the command, its exit status and output as
     *         read by VerificationUtil.fetchVerificationResult and
     *         fetchVerificationValue
     */
    public Hashtable<String, String> runExeWithOutput(String[] nodeList, String command, ResultSet resultSet)
    {
        Hashtable<String, String> outputs = new Hashtable<String, String>();
        ClusterWindows cluster = null;
        for (String node : nodeList)
        {
            Result result = resultSet.getResult(node);
            try
            {
                if (cluster == null)
                {
                    cluster = new ClusterWindows();
                }
                StringBuilder output = new StringBuilder();
                int exitStatus = cluster.runCommand(node, command, output);
                Trace.out("GlobalExecution:: '" + command + "' on " + node + " exited with " + exitStatus);
                outputs.put(node, VerificationUtil.formatVerificationOutput(exitStatus, output.toString()));
                result.getResultInfoSet().add(
                    VerificationUtil.string2strArr(output.toString(), VerificationUtil.LINE_SEPARATOR));
                result.setStatus(1);
            }
            catch (ClusterException e)
            {
                result.addErrorDescription(new ErrorDescription(e.getMessage()));
                result.setStatus(2);
            }
        }
        return outputs;
    }
}
