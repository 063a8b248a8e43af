/*
 * Checks one environment variable on the cluster's Windows nodes for a TaskCheckEnvVariable and
 * records a result for each node in the supplied ResultSet. checkEnvVariable can first stop a
 * remote execution service. It then reads the variable from every node through one shared
 * ClusterWindows instance, built once in the static initializer, and after a partial remote
 * failure it keeps the values that did arrive. processForLocalNode then lets this process's own
 * environment replace the value read for the local node. Finally each node is sorted as set, unset
 * or too long, and the caller's collections are filled.
 */
package oracle.ops.verification.framework.engine.task;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.cluster.NoSuchNodeException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sTaskCheckEnvVariable
{
  /**
   * Task whose node list, variable name, m_set flag, m_maxLength and m_restartService flag drive
   * every decision in checkEnvVariable.
   */
  private TaskCheckEnvVariable   m_taskenv;
  private static MessageBundle   s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
  /**
   * Shared by all instances and left null if the static block fails to build it; checkEnvVariable
   * tests for null before any remote call.
   */
  private static ClusterWindows  clusterWindows = null;

  static {
    try
    {
        clusterWindows = new ClusterWindows();
    }
    catch (ClusterException excp)
    {
        Trace.out("sTaskCheckEnvVariable:: Cannot create ClusterWindows " 
            + excp.getMessage());
    }
  }
  
  public sTaskCheckEnvVariable(TaskCheckEnvVariable taskenv) 
  {
    m_taskenv = taskenv;
  }


  /**
   * Puts a length for every readable node into maxVarLenOnNode (0 when unset or when the node
   * failed). Each readable node's name goes into varSetNodes or varNotSetNodes, and also into
   * lenExceedNodes when a set value exceeds m_maxLength. Returns false early when nothing could be
   * read at all, otherwise evResultSet.allSuccess().
   */
  public boolean checkEnvVariable(Hashtable<String,Integer> maxVarLenOnNode,
        Vector<String>varSetNodes, Vector<String>varNotSetNodes,
        Vector<String>lenExceedNodes, ResultSet evResultSet)
  {
    boolean       isvarSet = false;
    int           varLength = 0;
    String        errMsg = null;
    HashMap<String,String> nodeValPair = null;
    Vector<String>remOpFailedNodes = new Vector<String>();

    // Directory passed to getEnvironmentVariable; for example, a source location /stage becomes
    // /stage/bin where the separator is '/'.
    String srcLoc = VerificationUtil.getSrcLoc() + File.separator + "bin";
    Trace.out("sTaskCheckEnvVariable:: The srcLoc is " + srcLoc );
    
    Trace.out("sTaskCheckEnvVariable:: Performing Environment Variable verification for variable "+  
      "("+m_taskenv.m_envVarName+") on Windows... ");
    try 
    {
        // Without ClusterWindows no node can be reached, so every node gets result 2 and the check
        // stops here.
        if (clusterWindows == null) {
          Trace.out("sTaskCheckEnvVariable:: Cannot create ClusterWindows " );
          errMsg = s_msgBundle.getMessage("3919", true);
          evResultSet.addErrorDescription(m_taskenv.m_nodeList, new ErrorDescription(errMsg) );
          evResultSet.addResult(m_taskenv.m_nodeList, 2);
          return false;
      }
    
      // Skipped in a development environment; otherwise the service is stopped on all nodes,
      // followed by a one-second pause before the variable is read.
      if (m_taskenv.m_restartService && !Utils.isDevelopmentEnv()) {
          Trace.out("sTaskCheckEnvVariable::checkEnvVariable Stopping the OracleRemExecService on all nodes  " );
          clusterWindows.stopServiceOnNodes("OracleRemExecService", m_taskenv.m_nodeList);
          
          // sleep for a sec
          try
          {
              Thread.sleep(1000);
          }
          catch (InterruptedException e)
          {
              // An interrupted pause is only printed and the read still goes ahead.
              e.printStackTrace();                
          }
      }

      nodeValPair = clusterWindows.getEnvironmentVariable(m_taskenv.m_nodeList, m_taskenv.m_envVarName, srcLoc);
    
      // A null map means no values came back, so every node fails with the same message.
      if (nodeValPair == null) {
          Trace.out("sTaskCheckEnvVariable:: Cannot read Environment Variable " 
                  + m_taskenv.m_envVarName + " from specified nodes");
          errMsg = s_msgBundle.getMessage("3919", true, new String[] { m_taskenv.m_envVarName });
          evResultSet.addErrorDescription(m_taskenv.m_nodeList, new ErrorDescription(errMsg) );
          evResultSet.addResult(m_taskenv.m_nodeList, 2);
          return false;
      }
      
    }
    catch (ClusterException ce)
    {
        Trace.out("sTaskCheckEnvVariable::ClusterException - Cannot read Environment Variable " 
            + m_taskenv.m_envVarName + "  Error:"+ ce.getMessage());
        errMsg = s_msgBundle.getMessage("3919", true, new String[] { m_taskenv.m_envVarName });
        evResultSet.addErrorDescription(m_taskenv.m_nodeList, new ErrorDescription(errMsg) );
        evResultSet.addResult(m_taskenv.m_nodeList, 2);
        
        return false;
    }
    catch (RemoteFileOperationException rfe)
    {
        Trace.out("sTaskCheckEnvVariable::RemoteFileOperationException - Cannot read Environment Variable " 
            + m_taskenv.m_envVarName + "  Error:"+ rfe.getMessage());
        // Partial failure: the exception still carries the values from nodes that answered. Each
        // node with status 1 or 2 gets result 2 and its own message, and it is added to
        // remOpFailedNodes so the main loop skips it.
        nodeValPair = rfe.getResults();
        for (int i = 0 ; i < m_taskenv.m_nodeList.length ; i++ )
        {
            try
            {
                if (rfe.getStatus(m_taskenv.m_nodeList[i]) == 1)
                {
                    errMsg = rfe.getErrorMessage(m_taskenv.m_nodeList[i]);    
                    evResultSet.addErrorDescription(m_taskenv.m_nodeList[i], new ErrorDescription(errMsg) );
                    evResultSet.addResult(m_taskenv.m_nodeList[i], 2);
                    remOpFailedNodes.add(m_taskenv.m_nodeList[i]);
                }
                else if (rfe.getStatus(m_taskenv.m_nodeList[i]) == 2)
                {
                    errMsg = rfe.getException(m_taskenv.m_nodeList[i]).getMessage();
                    evResultSet.addErrorDescription(m_taskenv.m_nodeList[i], new ErrorDescription(errMsg) );
                    evResultSet.addResult(m_taskenv.m_nodeList[i], 2);
                    remOpFailedNodes.add(m_taskenv.m_nodeList[i]);
                }
            }
            catch(NoSuchNodeException ne)
            {
                // A node the exception does not recognize is only traced, and the main loop then
                // judges it from whatever nodeValPair holds.
                Trace.out(ne.getMessage());
                Trace.out(ne);
            }
        }
    }
    
    // Compare the value retrieved from local with user environment variable
    processForLocalNode(nodeValPair);
    
    String nodeName = null;
    String varValue = null;
    
    // Iterate through the list of Nodes
    for (int  i = 0; i < m_taskenv.m_nodeList.length; i++)
    {
        // Reset for each node so that a previous node's value or length never carries over.
        isvarSet  = false;
        varLength = 0;
        varValue  = null;
        
        // These nodes already have a result and an error message, so they only get a length of 0
        // here.
        if (remOpFailedNodes.size() > 0 && remOpFailedNodes.contains(m_taskenv.m_nodeList[i]) )
        {
            maxVarLenOnNode.put(m_taskenv.m_nodeList[i], varLength);
            continue;
        }
        else
        {
            nodeName = m_taskenv.m_nodeList[i];
            
            varValue = nodeValPair.get(nodeName);
            Trace.out("sTaskCheckEnvVariable::Performing Environment Variable check for variable "+  
                      "("+m_taskenv.m_envVarName+") on Node : " + nodeName);
    
            // An empty string counts as unset, the same as a missing entry.
            if ( varValue != null && varValue.length() > 0 ) 
            {
               Trace.out("sTaskCheckEnvVariable:: Read Variable " + m_taskenv.m_envVarName + " from node: " + nodeName +
                         " with length ("+varValue.length()+") and Value :" + varValue);
               isvarSet = true;
               varLength = varValue.length();
               maxVarLenOnNode.put(nodeName, varLength);
               varSetNodes.add(nodeName);
            }
            else {
               Trace.out("sTaskCheckEnvVariable:: Environment Variable " + m_taskenv.m_envVarName +
                         " not found to be set on node: "+ nodeName);
               maxVarLenOnNode.put(nodeName, varLength);
               varNotSetNodes.add(nodeName);
            }
    
            if (isvarSet ) 
            {
               // With m_set false the variable must be absent, so a set variable gives result 3
               // and an unset one gives 1 in the branch below.
               if(!m_taskenv.m_set)
               {
                 evResultSet.addResult(m_taskenv.m_nodeList[i], 3);
               }
               else if (m_taskenv.m_maxLength > 0 && 
                        varLength > m_taskenv.m_maxLength )
               {
                 // m_maxLength of 0 or less turns the length check off; with a limit of 5, a value
                 // "ABCDEFG" of length 7 gives result 3 and a lenExceedNodes entry.
                 evResultSet.addResult(m_taskenv.m_nodeList[i], 3);
                 lenExceedNodes.add(nodeName);
               }
               else 
               {
                 evResultSet.addResult(m_taskenv.m_nodeList[i], 1);
               }
            } 
            else
            {
               if (!m_taskenv.m_set)
               {
                 evResultSet.addResult(m_taskenv.m_nodeList[i], 1 );
               }
               else 
               {
                 // With m_set true, an unset or empty variable gives result 3.
                 evResultSet.addResult(m_taskenv.m_nodeList[i], 3);
               }
            }
        }
    }
    
    return evResultSet.allSuccess();
  }
  

  
  /**
   * Changes the local node's entry in the map in place. A missing remote value is replaced by the
   * trimmed value from this JVM's environment, or by null if that is empty. A trimmed remote value
   * that differs is replaced by the local value, which may be null. Only the first node that
   * isLocalNode accepts is handled, and a null or empty map is left alone.
   */
  private void processForLocalNode(HashMap<String,String> nodeValPair)
  {
    String nodeName = null;
    
    if(nodeValPair == null || nodeValPair.size() == 0)
        return;
    
    for (int  i = 0; i < m_taskenv.m_nodeList.length; i++)
    {
        nodeName = m_taskenv.m_nodeList[i];
        
        if (VerificationUtil.isLocalNode(nodeName)) {
            String sysVarValue = nodeValPair.get(nodeName);
            Trace.out("sTaskCheckEnvVariable::processForLocalNode From System environment value retrieved is : " 
                      + sysVarValue);
            
            String envVarValue = System.getenv(m_taskenv.m_envVarName);
            Trace.out("sTaskCheckEnvVariable::processForLocalNode From User environment value retrieved is : " 
                      + envVarValue);
            
            // For example, a missing remote value with a local " abc " stores "abc", and a local
            // "" stores null, which the caller treats as unset.
            if (sysVarValue == null)
            {
                nodeValPair.remove(nodeName);
                if (envVarValue != null && envVarValue.length() > 0 )
                    nodeValPair.put(nodeName, envVarValue.trim());
                else
                    nodeValPair.put(nodeName, null);
            }
            else
            {
                // Check if they are same, if yes, let it go. 
                sysVarValue = sysVarValue.trim();
                
                if (envVarValue != null && envVarValue.length() > 0 )
                    envVarValue = envVarValue.trim();
                
                // Equal after trimming, such as " X" and "X ", leaves the untrimmed remote value
                // in the map.
                if (envVarValue != null && envVarValue.equals(sysVarValue) ) {
                    Trace.out("sTaskCheckEnvVariable::processForLocalNode BOTH System and User Environment has same value");
                    break;
                }
                
                Trace.out("sTaskCheckEnvVariable::processForLocalNode Updating the Hashmap with new value for local node");
                // The local value wins; a null local value makes the caller count the node as
                // unset.
                nodeValPair.remove(nodeName);
                nodeValPair.put(nodeName, envVarValue);
            }
            
            break;
        }
    }
    
    return;
  }
}
