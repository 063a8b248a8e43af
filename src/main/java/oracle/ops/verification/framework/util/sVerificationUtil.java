package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import oracle.cluster.impl.verification.DiskInfoResultSetImpl;
import oracle.cluster.verification.DiskInfoResultSet;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.util.XmlFilePathException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.cluster.Constants;
import oracle.ops.mgmt.cluster.NoSuchNodeException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.registry.RegistryKeyData;
import oracle.ops.mgmt.command.registry.RegistryNativeResult;
import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.global.GlobalHandler;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.storage.PathDiskInfo;
import oracle.ops.verification.framework.storage.StorageException;
import oracle.ops.verification.framework.storage.VerifyStorage;

/**
 * SOSD module for VerificationUtil, Windows specific code placed here 
 */

class sVerificationUtil implements VerificationConstants
{

    private static final String INSTLOC_KEY =
    "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE";

    private static final String INSTLOC_VALUE
    = "inst_loc";

    private static final String INVENTORY_XML_PATH_EXTENSION
    = FILE_SEPARATOR + "ContentsXML" + FILE_SEPARATOR + "inventory.xml";

    static final String OS_VER_COMPAT_XML_FILENAME = "usm_oscompat.xml";

    static final String LS_C1_COMMAND = "DIR";

    /**
     * This is the two characters backslash and n, not a newline character.
     */
    static final String NEW_LINE_STRING = "\\n";

    static final String WILD_CARD_CHARACTER = "*";

    /**
     * At run time the escaped literal reads \\.\ORCLDISK*. Its trailing * makes containsWildCard
     * true for this default.
     */
    static final String DEFAULT_ASM_DISKS = "\\\\.\\ORCLDISK*";

    static final String UNSUPPORTED = "UNSUPPORTED";

    //USM-related driver script
    static final String USM_DRIVER_SCRIPT = "acfsdriverstate";

    //USM-related default perms command
    static final String STR_USMDEV_PERMS = "0770";

    //USM-related default device ownership username
    static final String STR_USMDEV_OWNER = "root";

    private static String s_supportedOSName = "Windows";
    private static String[] s_supportedArchs = { "AMD64" };

    private static final String WINDOWS_OLR_LOCATION =
        "HKEY_LOCAL_MACHINE\\Software\\Oracle\\Olr";

    static final String CSSDPATH               = "/etc/init.d/init.cssd";

    static final String ORACLE_USER            = "ORACLE_USER";

    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
    private static MessageBundle s_gMsgBundle = VerificationUtil.getMessageBundle("Prvg");


    /**
     * Default Constructor
     */
    protected sVerificationUtil()
    {
    }


    /**
     * Get the inventory file location
     * @return Inventory location
     * @exception InvalidOUIInventoryDataException
     */
    protected String getInventoryFileLocation()
    throws InvalidOUIInventoryDataException
    {

        // A null directory means the inst_loc registry value could not be read. That lookup only
        // traces its ClusterException and returns null.
        String invDirectory = getInventoryConfigFilePointer();
        // Throw an InvalidOUIInventoryDataException if the invDirectory is null that means there was
        // failure in resolving inventory location.
        if (invDirectory == null)
        {
            throw new InvalidOUIInventoryDataException(
                "Error in fetching registry key for inst_loc");
        }
        // The inventory directory and the fixed ContentsXML\inventory.xml suffix are joined with
        // FILE_SEPARATOR. For example, C:\Inv becomes C:\Inv\ContentsXML\inventory.xml when the
        // separator is a backslash.
        String configFileName = invDirectory + INVENTORY_XML_PATH_EXTENSION;
        File configFile = new File(configFileName);
        // Only existence is checked here; the file's contents are not read.
        if ( !configFile.exists())
        {
            Trace.out("Inventory Config File '" + configFileName +
                "'   doesn't exist");
			throw new InvalidOUIInventoryDataException("Inventory Config File '" + configFileName +
				"'   doesn't exist");
        }

        Trace.out("Inventory File Location is-->" + configFileName);
        return configFileName;
    }

    /**
     * Reads the inventory directory from the inst_loc registry value
     * @return String - inventory directory, or null if it could not be read
     */
    public static String getInventoryConfigFilePointer()
    {
    	String invDirectory = null;
    	try
        {
    		
    		// Any ClusterException, whether from creating ClusterWindows or from the registry
    		// read, is caught below, so this method never throws for a lookup failure.
    		ClusterWindows clusterWindows = new ClusterWindows();
    		invDirectory = clusterWindows.getRegStringDataOnNode(INSTLOC_KEY, INSTLOC_VALUE);
    		
    	}
    	catch (ClusterException ce)
        {
    		Trace.out(
                    "Error in fetching registry key for inst_loc" +
                    LINE_SEPARATOR +  ce.getMessage());
        }    	    	
    	
    	Trace.out("Inventory Directory is-->"+invDirectory);
        return invDirectory;
    }


    /**
     * Returns the unique distribution identifier.
     *
     * It may be possible, based on the information returned from this method,
     * to get the required data from the system commands. However, there is
     * no gaurantee that it will always be so. Use this function with care.
     *
     * Example:
     * getUniqueDistributionID()
     *
     * @return       one of the distribution ID.
     */
    public static String getUniqueDistributionID()
    {

        String distID = System.getProperty("os.version");
        Trace.out("==== UniqueDistributionID="+distID);
        return distID;
    }


    public static void getExecutionEnvironment()
    throws InvalidEnvironmentException
    {
        /*
         * As there is no concept of Group in Windows,
         * Hence Administrators Group will have full permission,
         * from framework standpoint.
         */
        VerificationUtil.setCurrentGroup("Administrators");
    }


    public static String getCurrentGroup()
    throws InvalidEnvironmentException
    {
        return "Administrators";
    }


    public static boolean evaluateCondition(String condition)
    {
        // OCFS, in any case, is the only condition handled. Every other condition, including null,
        // is traced and evaluates to false.
        if ("OCFS".equalsIgnoreCase(condition))
        {
            return isOCFSConfigured();
        }
        else
        {
            Trace.out("ERROR with CONDITION handling: '" + condition +
                "' is NOT handled by evaluateCondition() SOSD.");
            return false;
        }
    }


    private static boolean isOCFSConfigured()
    {
        String ocfsRegKey = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\ocfs";
        RegistryNativeResult result = new RegistryNativeResult();
        NativeSystem nativeSystem = (new SystemFactory()).CreateSystem();
        try
        {
            // Only whether the ocfs service key exists is checked. If the local host name cannot
            // be resolved, OCFS is treated as not configured.
            nativeSystem.regKeyExists(VerificationUtil.getLocalHost(),
                ocfsRegKey, result);
            return result.getStatus();
        }
        catch (UnknownHostException e)
        {
            return false;
        }
    }


    /**
     *  Gets the group Id of the group for which all the members belong to.
     */
    public static String getOraInventoryGroup()
    {
        // Always null on this platform, since there is no inventory group to report.
        return null;
    }



    /**
     * Gets the Pre-Req XmlFile Path
     * @return       String : the prereq xml file
     */
    public static String getPreReqXmlPath()
    throws XmlFilePathException
    {
        //get the XML Path from the env
        String xmlFile = VerificationUtil.getEnv("CV_PREREQ_XML");
        // The environment variable takes precedence over the system property. If both are absent,
        // null is returned without throwing.
        if (xmlFile == null)
        {
            xmlFile = System.getProperty("CV_PREREQ_XML");
        }
        Trace.out("Pre-req xml file is: '" + xmlFile + "'");
        return xmlFile;
    }

    /**
     *  Gets the Software Config XmlFile Path
     * @return       String : the extension path to software.xml file
     */
    public static String getCompSoftwareConfigXmlPath()
    throws XmlFilePathException
    {
        //get the XML Path from the env
        String xmlFile = VerificationUtil.getEnv("CV_SOFTWARE_XML");
        // Unlike the prereq path, there is no system property fallback here. A missing variable is
        // an error.
        if (xmlFile == null)
        {
            throw new XmlFilePathException(
                "Unable to find the location for software distribution xml file." +
                VerificationConstants.LINE_SEPARATOR +
                "Set CV_SOFTWARE_XML environment variable to the correct location.");
        }
        Trace.out("CV_SOFTWARE_XML file is: '" + xmlFile + "'");
        return xmlFile;
    }

    /**
     *  Gets OS version compatibility XmlFile Path for USM
     * @return       String : the extension path to file listing supported OS versions for USM
     */
    public static String getOSVersionCompatXmlPath()
    {
        //get the XML Path from the env
        String xmlFile = VerificationUtil.getEnv("CV_OSVERCOMPAT_XML");
        if (xmlFile == null)
        {
            xmlFile = System.getProperty("CV_OSVERCOMPAT_XML");
        }
        // The default path is used only when neither the environment variable nor the system
        // property is set.
        if (xmlFile == null)
        {
            String cvhome = VerificationUtil.getCVHome();

            xmlFile = (cvhome + "cv" + FILE_SEPARATOR + "cvdata" + FILE_SEPARATOR + OS_VER_COMPAT_XML_FILENAME);
        }
        Trace.out("====  File listing supported OS versions for USM: " + xmlFile);
        return xmlFile;
    }


    /**
     * Gets the value of the given variable if it is availabe in the system.
     * Always returns null on this platform.
     */
    public static String getVariableValue(String name)
    {
        return null;
    }

    /**
     * Returns the default discovery device
     * @return String array
     *
     */
    public String[] getDefaultDiscoveryDevice()
    {
        return new String[] { DEFAULT_ASM_DISKS};
    }

    /**
     * Returns the File listing command for the current platform
     * @return LS_C1_COMMAND
     *
     */
    public String getFileListCommand()
    {
        return LS_C1_COMMAND;
    }

    /**
     * Returns a list of Strings representing
     * each line of its parameter
     * @param The String array of output to be parsed
     * @return List<String>
     *
     */
    public List<String> parseFileListOutput(String[] cmdOut)
    {
        // Arrays.asList returns a fixed-size view backed by cmdOut. add or remove on the list
        // throws, and writes go through to the array.
        List<String> fList = Arrays.asList(cmdOut);
        if (Trace.isLevelEnabled(5))
        {
            Trace.out("Size of parsed output list is = " + fList.size());
            for (int i = 0; i < fList.size(); i++)
            {
                Trace.out("Output " + i + " : " + fList.get(i));
            }
        }

        return fList;
    }

    /**
     * Returns true if the string contains a wildcard character
     * The wild card character here is *
     * @param Path
     * @return boolean
     *
     */
    public boolean containsWildCard(String path)
    {
        // A null path throws NullPointerException.
        return path.contains(WILD_CARD_CHARACTER);
    }

    /**
     * Returns the USM driver script name for the current platform
     * @return String
     *
     */
    public String getUSMDriverScript()
    {
        // UNSUPPORTED is returned as a marker string, never null, so callers must compare against
        // it. The same holds for the owner and permission getters below.
        if (System.getProperty("os.arch").equalsIgnoreCase("AMD64"))
        {
            return USM_DRIVER_SCRIPT;
        }
        else
        {
            return UNSUPPORTED;
        }
    }

    /**
     * Returns the username for USM device ownership default entry
     * @return String
     *
     */
    public String getUSMDeviceOwner()
    {
        if (System.getProperty("os.arch").equalsIgnoreCase("AMD64"))
        {
            return STR_USMDEV_OWNER;
        }
        else
        {
            return UNSUPPORTED;
        }
    }

    /**
     * Returns the permissions for USM Devices
     * Should return a number in string format, as there is no
     * universal equivalent of the u=rwx form (per platform)
     *     
     * @return String
     *
     */
    public String getDefaultUSMDevPerms()
    {
        // x86-64 is represented by AMD64 when fetched via System API
        if (System.getProperty("os.arch").equalsIgnoreCase("AMD64"))
        {
            return STR_USMDEV_PERMS;
        }
        else
        {
            return UNSUPPORTED;
        }

    }


    /**
     * checking whether the platform is supported
     * @param osname and the arch
     * @return true or false
     *
     */
    public static boolean checkPlatform(String osname, String osarch)
    {
        boolean match = false;
        for (String arch : s_supportedArchs)
        {
            // The architecture match ignores case, so amd64 and AMD64 both match.
            if (osarch.equalsIgnoreCase(arch))
            {
                match = true;
            }
        }
        
        Trace.out("Match = " + match);

        // The OS name test is a case-sensitive substring check. ("Windows Server 2008", "amd64")
        // gives true, while ("Windows Server 2008", "x86") gives false.
        if (osname.contains(s_supportedOSName) && match)
        {
            Trace.out("Return value = true");
            return true;
        }
        else
        {
            Trace.out("Return value = false");
            return false;
        }
    }

    /**
     * checking whether the OS platform is supported
     * @param osname
     * @return true or false
     *
     */
    public static boolean checkPlatformOS(String osname)
    {
        // Case-sensitive substring check, so "windows" in lower case does not match. A null osname
        // throws.
        if (osname.contains(s_supportedOSName))
        {
            if (Trace.isLevelEnabled(5))
            {
                Trace.out("Return value = true");
            }
            return true;
        }
        else
        {
            if (Trace.isLevelEnabled(5))
            {
                Trace.out("Return value = false");
            }
            return false;
        }
    }

    /**
     * @return String
     *
     */
    public static String getSupportedOS()
    {
        return s_supportedOSName;
    }

    /**
     * @return String
     *
     */
    public static String getSupportedArch()
    {
        // Arrays.toString wraps the list in brackets, giving "[AMD64]".
        return Arrays.toString(s_supportedArchs);
    }

    /**
     * @return String
     *
     */
    public static String getCurrentOS()
    {
        return System.getProperty("os.name");
    }

    /**
     * @return String
     *
     */
    public static String getCurrentArch()
    {
    	String processorArch = VerificationUtil.getEnv("PROCESSOR_ARCHITECTURE");
        String processorArch6432 = VerificationUtil.getEnv("PROCESSOR_ARCHITEW6432");
        // An empty PROCESSOR_ARCHITEW6432 is treated the same as an unset one.
        if ((processorArch6432 == null) || (processorArch6432.length() == 0))
        {
            // This is not a 32-bit Windows server running on 64-bit Windows and
            // PROCESSOR_ARCHITECTURE will have the processor architecture details
            return processorArch;
        }
        // This is a 32-bit Windows server running on 64-bit Windows and
        // PROCESSOR_ARCHITEW6432 is a WOW 64 (Windows 32-on-Windows 64) variable and will return the value
        // hidden by PROCESSOR_ARCHITECTURE
        return processorArch6432;
    }

    /**
     * Set the permission string for a file or a directory.
     * Does nothing on this platform.
     * @param permStr Permission string
     * @param fileDir file or dir the permission should be applied to
     *
     */
    public static void setFileDirPerm (String permStr, String fileDir)
    {
    }

    /**
     * Get the CTSS offset limit
     *
     * @return the fixed offset limit of 1000
     */
    public static float getCTSSOffsetLimit ()
    {
        // A fixed limit; nothing on this platform reads it from the system.
        return 1000;
    }

    /**
     * Fetches the High Available (HA) Home from the OLR registry key
     *
     * @return HA Home
     * @throws HAHomeNotFoundException if the native lookup fails
     */
    public static String getHAHomeWithException()
    throws HAHomeNotFoundException
    {
        // Null is returned without an exception when the OLR key exists but crs_home cannot be
        // read. Only a missing key turns into HAHomeNotFoundException.
        String olrCrsHomePropertyValue = null;

        try
        {
            // Fetch the the property value and return that value in case of no error
            olrCrsHomePropertyValue =
                    getPropertyValue(
                        "localnode",
                        WINDOWS_OLR_LOCATION,
                        "crs_home");
            if (Trace.isLevelEnabled(5))
            {
                Trace.out("crs_home=" + olrCrsHomePropertyValue);
            }
        }
        catch (NativeException ne)
        {
            if (Trace.isLevelEnabled(5))
            {
                Trace.out("NativeException is caught:" + ne.getMessage());
            }
            throw new HAHomeNotFoundException(ne.getMessage());
        }

        return olrCrsHomePropertyValue;
    }

    /**
     * Fetches the value of a property
     *
     * @param node - node name to fetch the property from.
     * @param configLocation - registry key to look at
     * @param propertyName - property to fetch the value for.
     */
    private static String getPropertyValue(String node,
                                           String configLocation,
                                           String propertyName)
    throws NativeException 
    {
        // initialize the proeprty value
        String propertyValue = null;

        // initialize native layer
        NativeSystem nativeSys = (new SystemFactory()).CreateSystem();
        NativeResult nativeResult = new NativeResult();
        RegistryKeyData regData = new RegistryKeyData(configLocation, propertyName);

        // Change localnode to null to work with both pure windows and cygwin
        String nodeName;
        // "localnode" (any case) becomes a null node name so the native calls act on the local
        // machine under plain Windows and under cygwin alike; any other name is passed through
        // unchanged.
        if ("localnode".equalsIgnoreCase(node))
            nodeName = null;
        else
            nodeName = node;

        regData.setDataType(10);

        // Check whether the config file exists or not
        if (nativeSys.regKeyExists(nodeName, configLocation, nativeResult))
        {
            // Initialize to false
            nativeResult.setStatus(false);

            // Get the property value
            nativeSys.regGetData(nodeName, configLocation, propertyName, regData, nativeResult);
            // The status was forced to false just before regGetData, so true here can only come
            // from that read. A failed read leaves the value null without any exception.
            if (nativeResult.getStatus())
                propertyValue = regData.getStringData();
        }
        // The specific key doesn't exist. throw an exception with appropriate reason
        else if (!nativeResult.getStatus())
        {
            // Reached only when the key is missing and the native status is false. A missing key
            // that still reports a true status falls through and returns null, so callers must
            // handle a null value as well as the exception.
            Object args[] = { propertyName, configLocation, node,
                              nativeResult.getOSString() };
            throw new NativeException("1011", args);
        }

        // return property value
        return propertyValue;
    }

    /**
     * Fetches the value of a numeric property
     *
     * @param node - node name to fetch the property from.
     * @param regKeyName - registry key to look at
     * @param propertyName - property to fetch the value for.
     */
    private static int getPropertyValueNumeric(String node,
                                               String regKeyName,
                                               String propertyName)
    throws NativeException 
    {
        // initialize the proeprty value
        int propertyValue = 0;

        // initialize native layer
        NativeSystem nativeSys = (new SystemFactory()).CreateSystem();
        NativeResult nativeResult = new NativeResult();
        RegistryKeyData regData = new RegistryKeyData(regKeyName, propertyName);

        // Change localnode to null to work with both pure windows and cygwin
        String nodeName;
        // Same node name mapping as getPropertyValue: "localnode" in any case means the local
        // machine.
        if ("localnode".equalsIgnoreCase(node))
            nodeName = null;
        else
            nodeName = node;

        regData.setDataType(12);

        // Check whether the config file exists or not
        if (nativeSys.regKeyExists(nodeName, regKeyName, nativeResult))
        {
            // Initialize to false
            nativeResult.setStatus(false);

            // Get the property value
            nativeSys.regGetData(nodeName, regKeyName, propertyName, regData, nativeResult);
            // 0 is both the starting value and a possible registry value. A key that exists but
            // whose value cannot be read also returns 0, with no exception.
            if (nativeResult.getStatus())
                propertyValue = regData.getIntegerData();
        }
        // The specific key doesn't exist. throw an exception with appropriate reason
        else if (!nativeResult.getStatus())
        {
            // Thrown only for a missing key with a false native status, as in getPropertyValue.
            Object args[] = { propertyName, regKeyName, node,
                              nativeResult.getOSString() };
            throw new NativeException("1011", args);
        }

        // return property value
        return propertyValue;
    }


    public static String getLoginShell()
    {
        return null;
    }

    /**
     * This is to find whether USM is supported on this platform directly
     * @return boolean
     *
     */
    public static boolean isUSMSupported()
    {
        // x86-64 is represented by AMD64 when fetched via System API
        if (System.getProperty("os.arch").equalsIgnoreCase("AMD64") &&
            (getCurrentOS().equalsIgnoreCase("Windows Server 2003") ||
                 getCurrentOS().equalsIgnoreCase("Windows 2003")))
        {
            Trace.out("ACFS supported on: " + getCurrentOS() +
                " with architecture of: " + System.getProperty("os.arch"));
            return true;
        }
        else
        {
            Trace.out("ACFS NOT supported on: " + getCurrentOS() +
                " with architecture of: " + System.getProperty("os.arch"));
            return false;
        }
    }

    /**
     * This is to find whether UDEV is supported on this platform
     * @return boolean
     *
     */
    public static boolean isUDEVSupported()
    {
        return false;
    }

    public static String getKernelRelease()
    {
        return "NTKERNEL";
    }

    public static String getCRSHome(String node, Result result)
    {
        ErrorDescription errDesc = null;
        String inventoryFile = null;
        OUIData ouid = null;
        sVerificationUtil sVerUtil = new sVerificationUtil();

        // The inventory is read first. If it cannot be located, the error goes into result with
        // status 2 and null is returned before any registry lookup on the node.
        try
        {
            inventoryFile = sVerUtil.getInventoryFileLocation();
            Trace.out( "sVerificationUtil:: The Inventory file is :"+inventoryFile);
            ouid = OUIData.getInstance(inventoryFile);
        }
        catch (InvalidOUIInventoryDataException e)
        {
            errDesc = new ErrorDescription(e.getMessage());
            result.addErrorDescription(errDesc);
            result.setStatus(2);
            ReportUtil.printError(e.getMessage());
            Trace.out(e);
            return null;
        }

        if (ouid == null)
        {
            Trace.out("sVerificationUtil::getCRSHome(node, result): ERROR instantiating the OUIData object");
            result.setStatus(2);
            return null;
        }

        // The OLR location comes from the native layer for this node. It is then probed as a
        // registry key on the same node.
        NativeSystem nativeSys = (new SystemFactory()).CreateSystem();
        String olrFileLoc  = nativeSys.getOLRConfigLocation(node, new Version());
        if (Trace.isLevelEnabled(5))
        {
            Trace.out("olrFileName=" + olrFileLoc);
        }

        NativeResult nativeRes = new NativeResult();
        boolean keyExist = nativeSys.regKeyExists(node, olrFileLoc, nativeRes);

        // With no OLR key the node is taken to predate the OLR layout. The CRS home is then taken
        // from the inventory with status 1, and isCRSInstalledOnNode is never consulted.
        if (!keyExist)
        {
            if (Trace.isLevelEnabled(5))
            {
                Trace.out(olrFileLoc + " does not exist, Hence considering pre-TB returning CRS Home of Local Node.");
            }
            // TB not installed, return the CRS home from the inventory
            result.setStatus(1);
            return ouid.getCRSHomeLocation();
        }

        /*
         * Return CRS Home if CRS is installed on the node else return NULL
         */
        if (ouid.isCRSInstalledOnNode(node))
        {
            Trace.out("sVerificationUtil::CRS found installed  on node: " + node);

            // getOLRPropertyValue sets the status itself: 1 for a non-empty value, 3 for an empty
            // one, 2 on a native error. The isStringGood check below sets 1 again only for a good
            // value.
            String olrCrsHomePropertyValue =
                    getOLRPropertyValue(node, "crs_home", result, true);
            if (Trace.isLevelEnabled(5))
            {
                Trace.out("crs_home=" + olrCrsHomePropertyValue);
            }
            // Return success if the value is a good string

            if (VerificationUtil.isStringGood(olrCrsHomePropertyValue))
                result.setStatus(1);
            return olrCrsHomePropertyValue;
        }
        else
        {
            Trace.out("sVerificationUtil::CRS wasn't found installed  on node: " + node);
            // The node is not listed as having CRS in the inventory. Message 7593 carries the node
            // name, and null is returned with status 2.
            errDesc =
                    new ErrorDescription(s_msgBundle.getMessage("7593", false, new String[] { node }));
            result.addErrorDescription(errDesc);
            result.setStatus(2);
        }
        return null;
    }

    /**
     *Return string saying not supported on windows
     * @return String in Windows
     */
    public static String getCSSDFileLoc()
    {
        return "Not supported on Windows";
    }
    
    /**
     *Return string saying not supported on windows
     * @return String in Windows
     */
    public static String getTZFileLoc()
    {
        return "Not supported on Windows";
    }
       
    public static String[] getLdLibraryStrings()
    {
        // Callers receive null here, not an empty array.
        return null; //Nothing armed for Windows
    }

    public static boolean isAutoMountEnabled(String node)
    {
    	try
    	{
    		// A value of 0 counts as auto mount enabled. getPropertyValueNumeric also gives 0 when
    		// the key exists but the value cannot be read, so that case returns true too. A
    		// NativeException is only traced and ends in false.
    		if(0 == getPropertyValueNumeric(node, "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MountMgr", "NoAutoMount"))
    		{
    			Trace.out("Returning: false");
    			return true;
    		}
    	}
    	catch (NativeException ne)
    	{
    		Trace.out ("NATIVEEXCEPTION: " + ne.getMessage() + ne);
    	}
    	
    	Trace.out("Returning: false"); /*is disabled so set the method to return false*/
    	return false;
    }
    
    public static boolean isDisplayEnabled()
    {
    	return true; //by default it is enabled on windows
    }

        /**
 * Fetches the value of a property from the OLR registry key
 *
 * @param nodeName - node name to fetch the property from.
 * @param propertyName - property to fetch the value for.
 * @param result - result to be updated with the status and errors
 * @param ignoreCase - not used on this platform
 */
    public static String getOLRPropertyValue (String nodeName, String propertyName, Result result,
                                      boolean ignoreCase)
    {
    String value = null;

    try
      {

        // Every lookup goes to the fixed OLR registry key. ignoreCase is accepted only to match
        // the method signature and is not used here.
        value = getPropertyValue(nodeName, WINDOWS_OLR_LOCATION, propertyName);
      }
    catch (NativeException ne)
      {
        Trace.out ("Caught NativeException with error : " + ne.getMessage());
        result.addErrorDescription (new ErrorDescription (ne.getMessage()));
        result.setStatus (2);
        return null;
      }

    if (Trace.isLevelEnabled (5))
      Trace.out (propertyName + "=" + value);

    // A null or empty value still returns normally, but with status 3 instead of 1.
    if (VerificationUtil.isStringGood (value))
      result.setStatus (1);
    else
      result.setStatus (3);

    return value;
    }
         
    /**
     * fetch disk info of all the disks(to which specified path is mapped) on the specified nodes
     *
     * @param nodelist list of nodes
     * @param path (physical or logical) to resolve
     *
     * @return DiskInfoResultSet returns disk related information for all the specified nodes.
     *
     * @throws InvalidPathException if path is invalid
     */

    public static DiskInfoResultSet getDiskInfoForPath (String[] nodeList, String path)
    throws InvalidPathException
    {
      DiskInfoResultSetImpl resultSet = new DiskInfoResultSetImpl (nodeList, path);

        ErrorDescription errorDesc = null;

        String errMsg = null;

        // A null or empty node list is reported in the returned result set with status 2 and no
        // exception. An empty path, below, throws instead.
        if ((nodeList == null) || (nodeList.length == 0))
        {
            errMsg =
                s_gMsgBundle.getMessage("10530", true, new String[]{ "nodeList" }); 
            errorDesc = new ErrorDescription(errMsg);
            resultSet.addErrorDescription(errorDesc);
            resultSet.setStatus(2);
            return resultSet;
        }

        if ((path == null) || (path.length() == 0))
        {
            errMsg = s_msgBundle.getMessage("7517", false);
            errorDesc = new ErrorDescription(errMsg);
            resultSet.addErrorDescription(errorDesc);
            resultSet.addResult(nodeList, 2);
            // The error description and per-node status are recorded on resultSet, but resultSet
            // is not returned on this path. Only the exception reaches the caller.
            throw new InvalidPathException(errMsg);
        }


      if (Trace.isTraceEnabled())
        Trace.out ("Method Entry. nodeList=" + VerificationUtil.strArr2List (nodeList) + " path =" + path);

      Trace.out ("\nprocessing path " + path);

      // resolvePath adds exactly one PathDiskInfo per entry in nodeList, including failed nodes,
      // so the result set always covers every node.
      resolvePath (nodeList, path, resultSet);

      return resultSet;

    }

    /**
     * resolve the input path on all the nodes
     *
     */
    private static void resolvePath (String[] nodeList, String path, DiskInfoResultSetImpl resultSet)
    throws InvalidPathException
    {
      String errMsg = null;
      ClusterWindows clusterWindows = null;
      VerifyStorage vfyStorage = new VerifyStorage();
      PathDiskInfo pathInfo = null;

      // contains failed nodes as key and error message as value.
      HashMap<String, String> failedNodes = new HashMap<String, String>();

      // The path as given is kept for error messages and PathDiskInfo, even after each node has
      // resolved it differently.
      String origPath = path;
      String resolvedPath = null;
      // Resolve the path
      try {

              clusterWindows = new ClusterWindows();

              HashMap<String, String> nodePathPair = null;

              try
              {
                  nodePathPair = clusterWindows.resolvePath(nodeList, origPath, VerificationUtil.getCVHome());
              }
              catch (RemoteFileOperationException re)
              {
                  Trace.out("Remote operation failure " + re.getMessage());
                  // A remote failure can still carry results for the nodes that succeeded. Those
                  // results are used below for every node not put into failedNodes.
                  nodePathPair = re.getResults();
                  for (String node : nodeList)
                  {
                      try
                      {
                          // Only status 1 (error message) and 2 (exception) mark a node as failed.
                          // Any other status leaves the node to be looked up in the partial
                          // results.
                          if (re.getStatus(node) == 1)
                          {
                              errMsg = re.getErrorMessage(node);
                              failedNodes.put(node, errMsg);
                          }
                          else if (re.getStatus(node) == 2)
                          {
                              errMsg = re.getException(node).getMessage();
                              failedNodes.put(node, errMsg);
                          }
                      }
                      catch (NoSuchNodeException ne)
                      {
                          // A node the exception does not know about is only traced. It is not
                          // added to failedNodes, so it goes through the normal lookup below.
                          Trace.out(ne.getMessage());  
                          Trace.out(ne);
                      }
                  }
              }

              boolean failure = false;

              for (String node : nodeList)
              {
                  // Failed nodes get a PathDiskInfo with no disk data and status 2. The error text
                  // is attached only if it is non-empty.
                  if (failedNodes.containsKey(node))
                  {
                      errMsg = failedNodes.get(node);
                      pathInfo = new PathDiskInfo(node, origPath, null, null);
                      if (VerificationUtil.isStringGood(errMsg))
                      {
                          pathInfo.addErrorDescription(
                              new ErrorDescription(errMsg));
                      }
                      pathInfo.setStatus(2);
                  }
                  else
                  {
                      // A node absent from the map yields null here, which isStringGood rejects,
                      // so that node ends up as a failure with message 5501 alone.
                      resolvedPath = nodePathPair.get(node);
                      Trace.out("Resolved path " + origPath + " as " +
                          resolvedPath + " on node " + node);

                      // failure and errMsg are reset for each node so that a previous node's error
                      // cannot leak into this one.
                      failure = false;
                      errMsg = null;
                      if (VerificationUtil.isStringGood(resolvedPath))
                      {
                          try
                          {
                              pathInfo = vfyStorage.getDiskInfo(node,
                                      resolvedPath);
                              // origPath and path hold the same value. getDiskInfo is given the
                              // resolved path, so the caller's original path is restored on the
                              // result.
                              pathInfo.setOrigPath(path);
                          }
                          catch (StorageException se)
                          {
                              errMsg = se.getMessage();
                              failure = true;
                          }
                      }
                      else
                      {
                          //isStringgood failed ..
                          failure = true;
                      }
                      if (failure)
                      {
                          // Message 5501 (original path, node) always comes first. The storage
                          // error text, when there is one, follows on a new line.
                          if (VerificationUtil.isStringGood(errMsg))
                          {
                              errMsg = s_gMsgBundle.getMessage("5501", true,
                              new String[] { origPath, node }) + Constants.LINE_SEPARATOR + errMsg;
                          }
                          else
                          {
                              errMsg = s_gMsgBundle.getMessage("5501",
                                      true, new String[]
                                      { origPath, node });
                          }
                          pathInfo = new PathDiskInfo(node, origPath, null, null);
                          pathInfo.addErrorDescription(new ErrorDescription(errMsg));
                          pathInfo.setStatus(2);
                      }
                      else
                      {
                          pathInfo.setStatus(1);
                      }
                  }
                  // Each node adds exactly one entry, in nodeList order, whether it succeeded or
                  // failed.
                  resultSet.addPathInfo(pathInfo);
              }
          }
          catch (ClusterException ce)
          {
              Trace.out("Cannot create ClusterWindows " + ce.getMessage());
              // If the cluster helper cannot be created, every node is reported as failed with
              // message 5500 followed by the cause.
              for (String node : nodeList)
              {
                  errMsg = s_gMsgBundle.getMessage("5500", false)
                          + Constants.LINE_SEPARATOR + ce.getMessage();
                  pathInfo =
                      new PathDiskInfo(node, origPath, null, null);
                  pathInfo.addErrorDescription(new ErrorDescription(errMsg));
                  pathInfo.setStatus(2);
                  resultSet.addPathInfo(pathInfo);
              }
          }

    
    }
 
   static String getLocalRootGroup()
   {
       String cmd = "/bin/id root";
       Runtime r = Runtime.getRuntime();
       InputStream is;
       StringBuffer sb = new StringBuffer();
       try
       {
           Process p = r.exec(cmd);
           is = p.getInputStream();
           int c;
           while ((c = is.read()) != -1)
           {
               sb.append((char)c);
           }
           is.close();
           p.waitFor();
       }
       catch (IOException | InterruptedException e)
       {
           Trace.out(e.getMessage());
           return null;
       }
       
       String idOutput = sb.toString();
       String gidField = idOutput.split(" ")[1];
       return gidField.substring(gidField.indexOf('(') + 1, gidField.indexOf(')'));
           
   }

    /**
     * Whether to skip the task. This is the sosd hook method.
     * @return true if base method is to be skipped
     *         false otherwise.
     */
    public static boolean skipTask(Task task)
    {
        return false;
    }



    /**
     * Checks from the local node whether the host is reachable.
     * @param hostName - host name to check the ping
     * @param timeOut
     * @returns boolean - true if pingable else false
     * @throws <code>HostAliveException</code>
    */
    public static boolean isHostAlive(String hostName, int timeOut) throws HostAliveException {
        boolean retVal=false;
        String localNode = null;
        
        try
        {
            localNode = VerificationUtil.getLocalHost();
        }
        catch (UnknownHostException uhEx)
        {
            Trace.out("UnknownHostException occured while getting local host. Message " + uhEx.getMessage());
            throw new HostAliveException(uhEx);
        }
        
        // The reachability check runs as a single -checkNetReach command on the local node through
        // GlobalHandler. The command's output decides the answer.
        VerificationCommand[] cmds = new VerificationCommand[1];
        String[] args = { "-checkNetReach", hostName };
        cmds[0] = new VerificationCommand(localNode, args, null);
        ResultSet rs= new ResultSet();
        GlobalHandler globalHandler = new GlobalHandler();
        globalHandler.submit(cmds, 0, rs);
        
        // allSuccess only means the command ran. Whether the host is reachable is read from its
        // output.
        if (rs.allSuccess()) {
            // determine from the cmd output.
            String cmdOutput = cmds[0].getOutput();
            Trace.out("cmdOutput = " + cmdOutput);
            // Only the exact text <CONNECTED,YES>, ignoring case and surrounding whitespace, means
            // reachable. Any other output returns false rather than throwing.
            retVal=cmdOutput.trim().equalsIgnoreCase("<CONNECTED,YES>");
        } else {
            Trace.out("failied to execute -checkNetReach " + hostName + " command");
            String message = "";
            // Each error message is appended after an LSEP separator, so the combined message
            // starts with a separator.
            for (VerificationError vfe: rs.getErrors()) {
                String errMsg = vfe.getErrorMessage();
                message = message + LSEP + errMsg;
            }
            Trace.out("Error: " + message);
            // Failing to run the check is reported as an exception, kept apart from a plain "not
            // reachable" false.
            throw new HostAliveException(message);
        }
        
        return retVal;
    }

    //TODO: Return true if system is Exadata, else return false
    public static boolean isExadataSystem()
    {
        return false;
    }

    //TODO: Return true if system is ODA, else return false
    public static boolean isODASystem()
    {
        return false;
    }
}
