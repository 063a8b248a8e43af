/*
 * Stubs out an IPMP settings check for a platform where it does not apply: the constructor keeps
 * nothing, and performTask and both description getters throw UnsupportedOperationException
 * through one helper before their return lines. The nested classes are plain holders of interface
 * data. IfInfo carries a name and subnet, and IPMPInterfaceInfo adds group, address type, network
 * type, hardware address, deprecation and config-file flags, all fixed at construction with no
 * setters.
 */
package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.network.NetworkConstants;

public class sTaskCheckIPMPSettings extends Task
{
    /**
     * Both arguments are discarded, so a constructed task holds no node or phase state.
     */
    public sTaskCheckIPMPSettings(String[] nodeList, boolean isPreCRS)
    {
    }

    @Override
    public boolean performTask()
    {
        // The helper always throws, so the false below is never returned.
        throwUOException("performTask");
        return false;
    }
    
    /**
     * Builds the message from the caller's name, so "performTask" yields "Operation 'performTask'
     * is not supported on this platform".
     */
    private void throwUOException(String method) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException("Operation '"+method+"' is not supported on this platform");
    }

	@Override
	public String getDefaultDescription()
	{
        throwUOException("getDefaultDescription");
        return null;
	}

	@Override
	public String getDefaultElementName()
	{
        throwUOException("getDefaultElementName");
        return null;
	}
    
    private static class IfInfo
    {
        /*
        Stores Name of the IP interface and its subnet
        */
        protected String m_name = null;
        protected String m_subnet = null;

        public IfInfo(String name, String subnet)
        {
            m_name = name;
            m_subnet = subnet;
        }

        public String getName()
        {
            return m_name;
        }

        public String getSubnet()
        {
            return m_subnet;
        }
    }

    public static class IPMPInterfaceInfo extends IfInfo implements NetworkConstants
    {
        /*
        Stores the group name and the IP interface type (IPV4 or IPV6) in addition
        */
        private int m_netType;
        private int m_addrType;
        private String m_ipmpGroup = null;
        private String m_hardwareAddress = null;
        private boolean m_isDeprecated = false;
        private boolean m_isNICConfFileExists = false;

        public IPMPInterfaceInfo(String name, int addressType, int netType, boolean isDeprecated, boolean nicConfFileExists, 
                                 String groupName, String subnet, String hardwareAddress)
        {
            super(name, subnet);
            m_ipmpGroup = groupName;
            m_addrType = addressType;
            m_netType = netType;
            m_hardwareAddress = hardwareAddress;
            m_isDeprecated = isDeprecated;
            m_isNICConfFileExists = nicConfFileExists;
        }
        
        public boolean isNICConfFileExists() { return m_isNICConfFileExists; }

        /**
         * Only a network type of exactly 1 counts as private, and every other value reads as not
         * private.
         */
        public boolean isPrivateNetwork() { return (m_netType == 1); }

        /**
         * The address type is compared against 6 here and 4 below, so a value matching neither
         * makes both checks false.
         */
        public boolean isIPV6Interface() { return (m_addrType == 6); }
        
        public boolean isIPV4Interface() { return (m_addrType == 4); }
        
        public String getGroupName() { return m_ipmpGroup; }
        
        public String getMacAddress() { return m_hardwareAddress; }
        
        public boolean isDeprecated() { return m_isDeprecated; }
    }
}
