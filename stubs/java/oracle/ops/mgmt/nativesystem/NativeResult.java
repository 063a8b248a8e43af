/*
 * Stand-in for the outside library's result of a native call.
 */
package oracle.ops.mgmt.nativesystem;

public class NativeResult
{
    private boolean m_status = false;
    private String m_osString = "";

    /** Whether the call succeeded. */
    public boolean getStatus()
    {
        return m_status;
    }

    /** Sets whether the call succeeded. */
    public void setStatus(boolean status)
    {
        m_status = status;
    }

    /** The system's word on a failed call. */
    public String getOSString()
    {
        return m_osString;
    }

    /** Sets the system's word on a failed call. */
    public void setOSString(String osString)
    {
        m_osString = osString;
    }
}
