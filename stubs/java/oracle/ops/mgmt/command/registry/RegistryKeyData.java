/*
 * Stand-in for the outside library's holder of a registry value.
 */
package oracle.ops.mgmt.command.registry;

public class RegistryKeyData
{
    private String m_stringData;
    private int m_integerData;

    /**
     * A holder for the value of the given name under the given key; the
     * key and name are given again to NativeSystem.regGetData, which fills it.
     */
    public RegistryKeyData(String key, String name)
    {
    }

    /**
     * The data type asked for; the stand-in registry file already says
     * whether a value is a string or a dword, so nothing is kept.
     */
    public void setDataType(int dataType)
    {
    }

    /** The value read, when it is a string. */
    public String getStringData()
    {
        return m_stringData;
    }

    /** Sets the string value read. */
    public void setStringData(String data)
    {
        m_stringData = data;
    }

    /** The value read, when it is an integer. */
    public int getIntegerData()
    {
        return m_integerData;
    }

    /** Sets the integer value read. */
    public void setIntegerData(int data)
    {
        m_integerData = data;
    }
}
