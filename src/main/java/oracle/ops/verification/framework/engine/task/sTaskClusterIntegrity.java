/*
 * Runs olsnodes.exe from the CRS home on each node that has a CRS install and checks that all of
 * those nodes report the same node list. The list each node prints is joined into a string key,
 * and nodes that share a key are grouped in partHt. A run that failed, has no result, or exited
 * non-zero puts the node in notRunVec with result 2. The number of groups then picks the report
 * text and the summary, and with more than one group every node that ran is marked with result 2.
 * The local resultSet only gathers the raw run outcomes; verdicts go to the task's result set.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sTaskClusterIntegrity
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
    static final String LSEP = System.getProperty("line.separator");
    static final String FSEP = System.getProperty("file.separator");
        
    /**
     * Supplies the node list and the result set that receives the per-node verdicts.
     */
    private TaskClusterIntegrity m_genTask;
    
    public sTaskClusterIntegrity(TaskClusterIntegrity genTask)
    {
        m_genTask = genTask;
    }
    
    /**
     * Prints the report as it goes. Returns true only when exactly one group was found and
     * olsnodes succeeded on every node that has a result; every other outcome returns false.
     */
    public boolean performCheck()
    {
        ReportUtil.sureprintln(LSEP+s_msgBundle.getMessage("4750", false));
        ReportUtil.sureblankln();
        ResultSet resultSet = new ResultSet();

        // A null array ends the check with false before anything is run on the nodes.
        String[] validNodeArr = VerificationUtil.getNodesWithCRSInstall(m_genTask.m_nodeList, m_genTask.m_resultSet); 
        
        if(validNodeArr == null)
            return false;
        
        // Execute Olsnodes on all nodes
        GlobalExecution globalExec = new GlobalExecution();
        
        String crsHome = VerificationUtil.getCRSHome();
        String cmd = crsHome +  FSEP + "bin" + FSEP + "olsnodes.exe";
        
        Trace.out("==== Olsnodes command: " + cmd);
        // resultSet receives each node's run status and parsed output; olsnodesOutputHT keeps the
        // raw output, from which the exit status is read.
        Hashtable<String, String> olsnodesOutputHT = globalExec.runExeWithOutput(validNodeArr, cmd, resultSet);
        
        Vector<String> notRunVec = new Vector<String>();
        Hashtable<String, Vector<String>> partHt = new Hashtable<String, Vector<String>>();
        String curNode;
        
        // Map each node's olsnodes output into a map with unique entries
        Hashtable<String, Result> ht = resultSet.getResultTable();
        // Walks the nodes that have an entry in the run result table rather than validNodeArr, so
        // the visiting order is the Hashtable's key order.
        Enumeration<String> nodesEnum = ht.keys();
        while(nodesEnum.hasMoreElements())
        {
            curNode = nodesEnum.nextElement();
            Trace.out("==== Analyzing olsnodes output for node "+curNode);
            
            Result result = ht.get(curNode);
            // A node without a result is treated like a failed run.
            if (result == null) {
                Trace.out("==== OLSNODE output not found for node "+curNode);
                m_genTask.getResultSet().addResult(curNode, 2);
                m_genTask.getResultSet().addErrorDescription(curNode,
                        new ErrorDescription(s_msgBundle.getMessage("4758", false, new String[]{curNode}))
                        );
                notRunVec.add(curNode);
                continue;
            }
            
            if(result.getStatus() == 1)
            {
                // Status 1 alone is not enough: the exit status taken from the raw output must
                // also be "0", otherwise the node counts as not run.
                String exitStatus = VerificationUtil.fetchVerificationResult(olsnodesOutputHT.get(curNode));
                if(!exitStatus.equals("0"))
                {
                    Trace.out("==== Non-zero exit stauts("+exitStatus+") from Olsnodes for "+curNode);
                    notRunVec.add(curNode);
                    m_genTask.getResultSet().addResult(curNode, 2);
                    m_genTask.getResultSet().addErrorDescription(curNode,
                            new ErrorDescription(s_msgBundle.getMessage("4759", false, new String[]{curNode}))
                            );
                    continue;
                }            
                
                // The first info element is the node list this node's olsnodes printed. Its joined
                // string is the group key, which is later split back on commas for printing, so
                // nodes that print the same list in the same order share one group.
                String[] outList = (String[])(result.getResultInfoSet().firstElement());
                String partKey = VerificationUtil.strArr2List(outList);
                Trace.out("==== Node sequence obtained for cluster integrity: " + partKey);
                Vector<String> partMbrVec = partHt.get(partKey);
                
                // The first node with a key starts a new group; later nodes with that key are
                // appended.
                if(partMbrVec == null)
                {
                    Vector<String> newPartVec = new Vector<String>();
                    newPartVec.add(curNode);
                    partHt.put(partKey, newPartVec);
                }
                else
                    partMbrVec.add(curNode);
            }
            else if (result.getStatus() == 2)
            {
                Trace.out("==== OLSNODE failed for node "+curNode);
                m_genTask.getResultSet().addResult(curNode, 2);
                m_genTask.getResultSet().addErrorDescription(curNode,
                    new ErrorDescription(s_msgBundle.getMessage("4759", false, new String[]{curNode}))
                    );
                notRunVec.add(curNode);
            }else
            {
                Trace.out("==== OLSNODE was not successful for node "+curNode);
                m_genTask.getResultSet().addResult(curNode, 2);
                m_genTask.getResultSet().addErrorDescription(curNode,
                    new ErrorDescription(s_msgBundle.getMessage("4759", false, new String[]{curNode}))
                    );
                notRunVec.add(curNode);
            }
        }// while(nodesEnum.hasMoreElements()

        // Now we have a list of unique node list partitions
        int numPart = partHt.size();
        
        // No group means that every node failed; only a trace is written, and the summary below
        // falls into the failure branch.
        if(numPart == 0)
        {
            // Something is not right. Missing olsnodes output for all
            Trace.out("==== Number of partitions found "+numPart);
        }
        else if(numPart == 1)
        {
            // Most common case.
	     String stmt1 = "";
            // If olsnodes did not run on some nodes, use a different message
            if(notRunVec.isEmpty())
            {
                Trace.out("==== Cluster integrity check: normal case");
                // Message 4755 instead of 4754 tells the reader that some nodes are missing from
                // the check.
                stmt1 = s_msgBundle.getMessage("4754", false);
            }
            else
            {
                Trace.out("==== Cluster integrity check: 1 partition, but did not run on " + notRunVec.size() + " nodes.");
                stmt1 = s_msgBundle.getMessage("4755", false);
            }
            ReportUtil.sureprintln(stmt1);
            
            ReportUtil.writeColHeaders(ReportUtil.NODENAME);
            
            // The single key's node names, as printed by olsnodes, are listed, not the nodes that
            // ran the command.
            for(Iterator<String> iterator=partHt.keySet().iterator(); iterator.hasNext();) 
            {
                String ndSeq = iterator.next();
                String[] mbrNds = VerificationUtil.getTokensAsArray(ndSeq, ",");
                for(int i=0; i<mbrNds.length; i++)
                    ReportUtil.writeRecord(mbrNds[i]);
            }
        }
        else
        {
            // Fragmented cluster. 
            ReportUtil.sureprintln(s_msgBundle.getMessage("4756", false,
                    new Object[]{numPart}));
                    
            // Numbers the groups from 1 in their headings.
            int count = 0;
            for(Iterator<String> iterator=partHt.keySet().iterator(); iterator.hasNext();) 
            {
                count++;
                ReportUtil.sureprintln(s_msgBundle.getMessage("4757", false,
                    new Object[]{count}));
                ReportUtil.surewriteColHeaders(ReportUtil.NODENAME);
                String ndSeq = iterator.next();
                String[] mbrNds = VerificationUtil.getTokensAsArray(ndSeq, ",");
                for(int i=0; i<mbrNds.length; i++)
                    ReportUtil.surewriteRecord(mbrNds[i]);
                ReportUtil.sureblankln();
            }
        }
        
        // Create summary message
        boolean chkRes = false;
        String summaryStmt = "";
        // Success needs exactly one group and no failed nodes.
        if((numPart == 1)&&(notRunVec.isEmpty()))
        {
            chkRes = true;
            summaryStmt = s_msgBundle.getMessage("4751", false);
            // Only success sets the overall status; failures rely on the per-node results already
            // added.
            m_genTask.getResultSet().setStatus(1);
            ReportUtil.sureblankln();
            ReportUtil.sureprintln(summaryStmt);
        }
        else
        {
            // For example, 3 groups use message 4753 with 3; with 0 or 1 group, message 4752 plus
            // a space is printed, followed by the list of failed nodes when there is one.
            if(numPart > 1)
                summaryStmt = s_msgBundle.getMessage("4753", false,
                                                        new Object[]{numPart});
            else
                summaryStmt = s_msgBundle.getMessage("4752", false)+" ";
            ReportUtil.sureblankln();
            ReportUtil.sureprint(summaryStmt);
            if(!notRunVec.isEmpty())
            {
                ReportUtil.sureprintln(s_msgBundle.getMessage("8101", false));
                ReportUtil.sureprintNodelist(notRunVec);
            }           
        }
        ReportUtil.sureblankln();
        // Mark cluster integrity failure for the checked nodes if crs is fragmented
        if(numPart > 1)
        {
            // Only the nodes that ran olsnodes are marked here, because the failed ones already
            // have result 2; valid nodes a, b, c, d with d failed marks a, b and c.
            String[] ndsChecked = VerificationUtil.diffStringArr(validNodeArr, 
                    notRunVec.toArray(new String[notRunVec.size()]));
            m_genTask.m_resultSet.addResult(ndsChecked, 2);
            for(String node : ndsChecked)
		  m_genTask.m_resultSet.addErrorDescription(node,
                    new ErrorDescription(s_msgBundle.getMessage("4761", true))
                    );
            Trace.out("==== Cluster is fragmented. The following nodes will be marked as failed: "+
                VerificationUtil.strArr2List(ndsChecked));
        }
        // False on every path except the single-group case with no failed nodes.
        return chkRes;
    }
}
