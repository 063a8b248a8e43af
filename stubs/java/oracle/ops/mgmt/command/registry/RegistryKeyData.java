/*
 * Stand-in for the outside library's holder of a registry value.
 */
package oracle.ops.mgmt.command.registry;

public class RegistryKeyData
{
    private final String m_key;
    private final String m_name;
    private int m_dataType;
    private String m_stringData;
    private int m_integerData;

    /**
     * A holder for the value of the given name under the given key.
     */
    public RegistryKeyData(String key, String name)
    {
        m_key = key;
        m_name = name;
    }

    /** Sets the data type asked for. */
    public void setDataType(int dataType)
    {
        m_dataType = dataType;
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
