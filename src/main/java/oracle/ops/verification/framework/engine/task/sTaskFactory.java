/*
 * Chooses platform-specific verification tasks by verification type. For CRS install, database
 * install and single-instance HA prerequisites it adds one automount check over the given node
 * list, and every other type gets an empty list.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.verification.ParamPreReq;
import oracle.cluster.verification.PreReqNotSupportedException;
import oracle.cluster.verification.util.VerificationType;
import oracle.ops.mgmt.trace.Trace;

public class sTaskFactory
{
  private TaskFactory m_taskFactory = null; 
  
  public sTaskFactory(TaskFactory taskFactory)
  {
    m_taskFactory = taskFactory;
  }
  
  /**
   * The prerequisite parameter is not consulted. Each call returns a new list, so appending to it
   * does not affect later calls.
   */
  public List<Task> getTaskList(VerificationType vfyType, String[] nodeList, ParamPreReq param)
                    throws TaskFactoryException, PreReqNotSupportedException
  {
    ArrayList<Task> taskList = new ArrayList<Task>();
    
    switch(vfyType) {
        
        case PREREQ_CRS_INST:
            
            Trace.out("sTaskFactory:: In PRE_CRS_INST tasklist Adding the Automount feature verification task");
            taskList.add(new sTaskCheckAutomount(nodeList));
            
            break;
            
        case PREREQ_DB_INST:
            
            Trace.out("sTaskFactory:: In PRE_DB_INST tasklist Adding the Automount feature verification task");
            taskList.add(new sTaskCheckAutomount(nodeList));
            
            break;
            
        case PREREQ_SI_HA_INST:              
            
            Trace.out("sTaskFactory:: In PRE_SIHA_INST tasklist Adding the Automount feature verification task");
            taskList.add(new sTaskCheckAutomount(nodeList));
            
            break;
            
     // Other verification types return the empty list, not null, so callers can iterate without a
     // null check.
     default:
     
         break;
    }
    
    return taskList;
  }
}
