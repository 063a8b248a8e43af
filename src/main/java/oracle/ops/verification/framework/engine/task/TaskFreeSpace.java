/*
 * Checks free space at a location on each node by running the platform's free space command
 * through GlobalExecution, taking the figure from its "bytes free" line and comparing it with the
 * required MB. checkLocation does the work and is static, so the container task can call it once
 * per location with one shared result set; the instance only supplies its nodes, location and
 * size. A node gets status 1 when it has enough space, 3 when it has too little and 2 when no
 * figure could be read, and errors are added for the last two cases.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks that a location has at least the required free space on every node.
 */
public class TaskFreeSpace extends Task
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    private String m_location;
    private double m_requiredMB;

    /**
     * A check of a location on the given nodes.
     * @param requiredMB the free space required, in MB
     */
    public TaskFreeSpace(String[] nodeList, String location, double requiredMB)
    {
        super(nodeList);
        m_location = location;
        m_requiredMB = requiredMB;
    }

    @Override
    public boolean performTask()
    {
        return checkLocation(new sTaskFreeSpace(this), m_nodeList, m_location, m_requiredMB, m_resultSet);
    }

    /**
     * Runs the free space command of the platform for a location on the
     * nodes and compares the free space found with the required one.
     */
    static boolean checkLocation(sTaskFreeSpace sTask, String[] nodeList, String location,
                                 double requiredMB, ResultSet resultSet)
    {
        ReportUtil.sureprintln(s_msgBundle.getMessage("9120", false, new String[] { location }));
        // The command's own errors are kept apart and copied to the task's results only for nodes
        // whose output gave no figure.
        ResultSet cmdResults = new ResultSet();
        Hashtable<String, String> outputs =
            new GlobalExecution().runExeWithOutput(nodeList, sTask.getCommand(location), cmdResults);
        // E.g. 2048 gives "2048.00MB", shown in every row.
        String required = String.format("%.2fMB", requiredMB);

        ReportUtil.writeColHeaders(ReportUtil.NODENAME, ReportUtil.LOCATION, ReportUtil.AVAILABLE,
            ReportUtil.REQUIRED, ReportUtil.STATUS);
        boolean passed = true;
        for (String node : nodeList)
        {
            Result cmdResult = cmdResults.getResult(node);
            String figure = getFreeBytes(VerificationUtil.fetchVerificationValue(outputs.get(node)));
            if (figure == null)
            {
                // Status 2 marks a node that could not be checked, as opposed to status 3 for one
                // with too little space.
                resultSet.addResult(node, 2);
                for (ErrorDescription errDesc : cmdResult.getErrors())
                {
                    resultSet.addErrorDescription(node, errDesc);
                }
                resultSet.addErrorDescription(node,
                    new ErrorDescription("9121", new String[] { location, node }, s_msgBundle));
                ReportUtil.writeRecord(node, location, "", required, ReportUtil.FAILED);
                passed = false;
                continue;
            }
            // The figure is handed to the platform part, and its result is read as MB.
            double freeMB = Double.parseDouble(sTask.getData(figure, sTaskFreeSpace.freeSpace));
            String available = String.format("%.2fMB", freeMB);
            // Equal counts as enough: 2048.00 free against 2048 required passes.
            boolean enough = freeMB >= requiredMB;
            // When the container task checks several locations, a node already at 3 stays at 3
            // even if a later location passes, because ResultSet.addResult does not let status 1
            // replace a failure.
            resultSet.addResult(node, enough ? 1 : 3);
            if (!enough)
            {
                resultSet.addErrorDescription(node, new ErrorDescription("9122",
                    new String[] { node, available, location, required }, s_msgBundle));
                passed = false;
            }
            ReportUtil.writeRecord(node, location, available, required,
                enough ? ReportUtil.PASSED : ReportUtil.FAILED);
        }
        return passed;
    }

    /**
     * The free bytes figure of the "... bytes free" line of the output of
     * the free space command, or null when there is none.
     */
    static String getFreeBytes(String output)
    {
        for (String line : VerificationUtil.string2strArr(output, VerificationUtil.LINE_SEPARATOR))
        {
            // Only the first line ending in "bytes free" is used.
            if (line.endsWith("bytes free"))
            {
                StringTokenizer st = new StringTokenizer(line);
                String figure = null;
                // Keeps the last token before "bytes", e.g. "52428800" from "Total 52428800 bytes
                // free"; if "bytes" is the first token, the figure stays null.
                for (String token = st.nextToken(); !token.equals("bytes"); token = st.nextToken())
                {
                    figure = token;
                }
                return figure;
            }
        }
        // No such line means no figure, and checkLocation then gives the node status 2.
        return null;
    }

    @Override
    public String getDefaultDescription()
    {
        return s_msgBundle.getMessage("9123", false);
    }

    @Override
    public String getDefaultElementName()
    {
        return m_location;
    }
}
