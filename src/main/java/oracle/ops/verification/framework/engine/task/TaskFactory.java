package oracle.ops.verification.framework.engine.task;

import java.util.List;

import oracle.cluster.verification.ParamPreReq;
import oracle.cluster.verification.PreReqNotSupportedException;
import oracle.cluster.verification.util.VerificationType;

/**
 * Makes the tasks of a verification; the tasks of this platform come from
 * sTaskFactory.
 */
public class TaskFactory
{
    /**
     * The tasks of a verification on the nodes.
     */
    public List<Task> getTaskList(VerificationType vfyType, String[] nodeList, ParamPreReq param)
        throws TaskFactoryException, PreReqNotSupportedException
    {
        return new sTaskFactory(this).getTaskList(vfyType, nodeList, param);
    }
}
