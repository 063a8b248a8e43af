package oracle.ops.verification.framework.engine.task;

import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks an environment variable on every node: that it is set (and not
 * longer than a maximum), or that it is not set.
 */
public class TaskCheckEnvVariable extends Task
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    String m_envVarName;
    boolean m_set;
    int m_maxLength;
    boolean m_restartService;

    /**
     * A check of a variable on the nodes.
     * @param set true to check that it is set, false that it is not
     * @param maxLength the longest value allowed, 0 for any
     * @param restartService whether to restart the remote execution service first
     */
    public TaskCheckEnvVariable(String[] nodeList, String envVarName, boolean set, int maxLength,
                                boolean restartService)
    {
        super(nodeList);
        m_envVarName = envVarName;
        m_set = set;
        m_maxLength = maxLength;
        m_restartService = restartService;
    }

    @Override
    public boolean performTask()
    {
        Hashtable<String, Integer> lengths = new Hashtable<String, Integer>();
        Vector<String> setNodes = new Vector<String>();
        Vector<String> notSetNodes = new Vector<String>();
        Vector<String> tooLongNodes = new Vector<String>();

        ReportUtil.sureprintln(s_msgBundle.getMessage("9110", false, new String[] { m_envVarName }));
        boolean passed = new sTaskCheckEnvVariable(this).checkEnvVariable(lengths, setNodes, notSetNodes,
            tooLongNodes, m_resultSet);

        ReportUtil.writeColHeaders(ReportUtil.NODENAME, ReportUtil.VARSET, ReportUtil.VARLENGTH, ReportUtil.STATUS);
        for (String node : m_nodeList)
        {
            int status = m_resultSet.getResult(node).getStatus();
            int length = 0;
            if (lengths.containsKey(node))
            {
                length = lengths.get(node);
            }
            if (status == 3)
            {
                String[] args = { m_envVarName, node, String.valueOf(length), String.valueOf(m_maxLength) };
                String id = tooLongNodes.contains(node) ? "9113" : setNodes.contains(node) ? "9112" : "9111";
                m_resultSet.addErrorDescription(node, new ErrorDescription(id, args, s_msgBundle));
            }
            ReportUtil.writeRecord(node, setNodes.contains(node) ? ReportUtil.YES : ReportUtil.NO,
                String.valueOf(length), status == 1 ? ReportUtil.PASSED : ReportUtil.FAILED);
        }
        return passed;
    }

    @Override
    public String getDefaultDescription()
    {
        return s_msgBundle.getMessage("9114", false, new String[] { m_envVarName });
    }

    @Override
    public String getDefaultElementName()
    {
        return m_envVarName;
    }
}
