/*
 * Stand-in for the outside library's exception of the native layer. Its
 * message is the text of the message id with its arguments.
 */
package oracle.ops.mgmt.nativesystem;

import java.text.MessageFormat;

public class NativeException extends Exception
{
    private static final String READ_FAILED =
        "Failed to read value \"{0}\" of registry key \"{1}\" on node \"{2}\": {3}";

    /**
     * An exception of a message id ("1011": a registry value could not be
     * read) with its arguments.
     */
    public NativeException(String id, Object[] args)
    {
        super("PRKN-" + id + " : " + MessageFormat.format(READ_FAILED, args));
    }
}
