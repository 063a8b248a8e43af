/*
 * Keeps the generic kernel-parameter task given to the constructor, but each of its three
 * operations throws UnsupportedOperationException, so any verification, data or name request on
 * this platform fails with that exception.
 */
package oracle.ops.verification.framework.engine.task;

public class sTaskKernelParam
{
  private TaskKernelParam m_kernelParamTask;
 
  public sTaskKernelParam(TaskKernelParam genTask)
  {
    m_kernelParamTask = genTask;
  }
   
  void performVerification(){throw new UnsupportedOperationException(
    "Operation 'performVerification' is not supported on this platform");}
  Object getData     (String input, String name){throw new UnsupportedOperationException(
    "Operation 'getData' is not supported on this platform");}
  String getName     (String input, String name){throw new UnsupportedOperationException(
    "Operation 'getName' is not supported on this platform");}
}
