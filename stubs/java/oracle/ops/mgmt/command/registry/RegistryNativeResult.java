/*
 * Stand-in for the outside library's result of a registry call.
 */
package oracle.ops.mgmt.command.registry;

import oracle.ops.mgmt.nativesystem.NativeResult;

public class RegistryNativeResult extends NativeResult
{
}
