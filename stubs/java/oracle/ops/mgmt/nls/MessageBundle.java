/*
 * Stand-in for the message bundle class of the outside oracle.ops.mgmt
 * library. It reads the project's own message texts: the resource bundle
 * of the given name (Prvf, Prvg) on the class path.
 */
package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class MessageBundle
{
    private final String m_facility;
    private final ResourceBundle m_bundle;

    /**
     * Loads the bundle of the given facility, such as "Prvf".
     */
    public MessageBundle(String facility)
    {
        m_facility = facility.toUpperCase();
        m_bundle = ResourceBundle.getBundle(facility);
    }

    /**
     * The text of a message, prefixed by "FACILITY-id : " when asked.
     */
    public String getMessage(String id, boolean prefix)
    {
        return getMessage(id, prefix, new Object[0]);
    }

    /**
     * The text of a message with its arguments filled in, prefixed by
     * "FACILITY-id : " when asked.
     */
    public String getMessage(String id, boolean prefix, Object[] args)
    {
        String text = MessageFormat.format(m_bundle.getString(id), args);
        return prefix ? m_facility + "-" + id + " : " + text : text;
    }
}
