package oracle.cluster.verification.util;

/**
 * Thrown when the location of an XML file cannot be found.
 */
public class XmlFilePathException extends Exception
{
    /**
     * An exception with the given message.
     */
    public XmlFilePathException(String message)
    {
        // The message is the only detail kept; no cause is chained.
        super(message);
    }
}
