/*
 * Asks each node in turn whether automount is enabled, records its status and any error in the
 * shared result set, and prints a passed or failed row per node; the task succeeds only when the
 * result set reports all success.
 */
package oracle.ops.verification.framework.engine.task;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks that automount of new volumes is enabled on every node, as the
 * clusterware needs on this platform.
 */
public class sTaskCheckAutomount extends Task
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    /**
     * A check of the given nodes.
     */
    public sTaskCheckAutomount(String[] nodeList)
    {
        super(nodeList);
    }

    @Override
    public boolean performTask()
    {
        // The heading always prints, but the column headers and rows below print only in verbose
        // mode, so a quiet run shows just this line.
        ReportUtil.sureprintln(s_msgBundle.getMessage("9100", false));
        ReportUtil.writeColHeaders(ReportUtil.NODENAME, ReportUtil.STATUS);
        for (String node : m_nodeList)
        {
            boolean enabled = VerificationUtil.isAutoMountEnabled(node);
            Trace.out("sTaskCheckAutomount:: automount enabled on " + node + ": " + enabled);
            // Enabled nodes get status 1 and the others 3, each with message 9101 naming the node.
            m_resultSet.addResult(node, enabled ? 1 : 3);
            if (!enabled)
            {
                m_resultSet.addErrorDescription(node,
                    new ErrorDescription("9101", new String[] { node }, s_msgBundle));
            }
            ReportUtil.writeRecord(node, enabled ? ReportUtil.PASSED : ReportUtil.FAILED);
        }
        return m_resultSet.allSuccess();
    }

    @Override
    public String getDefaultDescription()
    {
        return s_msgBundle.getMessage("9102", false);
    }

    @Override
    public String getDefaultElementName()
    {
        return "Automount";
    }
}
