/*
 * Stand-in for the outside library's factory of the native system layer.
 */
package oracle.ops.mgmt.nativesystem;

public class SystemFactory
{
    /**
     * The native system layer of this machine.
     */
    public NativeSystem CreateSystem()
    {
        return new NativeSystem();
    }
}
