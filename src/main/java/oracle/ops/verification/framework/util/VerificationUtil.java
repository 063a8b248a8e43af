package oracle.ops.verification.framework.util;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import oracle.cluster.verification.DiskInfoResultSet;
import oracle.cluster.verification.InvalidPathException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Utilities of the verification framework. The platform-dependent ones hand
 * on to sVerificationUtil.
 */
public class VerificationUtil implements VerificationConstants
{
    private static final String RESULT_TAG = "VRESULT";
    private static final String VALUE_TAG = "VVALUE";

    private static HashMap<String, MessageBundle> s_bundles = new HashMap<String, MessageBundle>();
    private static String s_currentGroup = null;

    /**
     * The message bundle of a facility, such as "Prvf".
     */
    public static synchronized MessageBundle getMessageBundle(String facility)
    {
        MessageBundle bundle = s_bundles.get(facility);
        if (bundle == null)
        {
            bundle = new MessageBundle(facility);
            s_bundles.put(facility, bundle);
        }
        return bundle;
    }

    /**
     * The value of an environment variable of this process, or null.
     */
    public static String getEnv(String name)
    {
        return System.getenv(name);
    }

    /**
     * The home of the verification tool, ending with a file separator: the
     * system property CV_HOME, else the working directory.
     */
    public static String getCVHome()
    {
        String home = getSrcLoc();
        return home.endsWith(FILE_SEPARATOR) ? home : home + FILE_SEPARATOR;
    }

    /**
     * The location the verification tool runs from: the system property
     * CV_HOME, else the working directory.
     */
    public static String getSrcLoc()
    {
        return System.getProperty("CV_HOME", System.getProperty("user.dir"));
    }

    /**
     * Records the operating system group the checks run as.
     */
    public static void setCurrentGroup(String group)
    {
        s_currentGroup = group;
    }

    /**
     * The host name of this machine.
     */
    public static String getLocalHost() throws UnknownHostException
    {
        return InetAddress.getLocalHost().getHostName();
    }

    /**
     * Whether a node name names this machine.
     */
    public static boolean isLocalNode(String node)
    {
        try
        {
            return "localnode".equalsIgnoreCase(node) || getLocalHost().equalsIgnoreCase(node);
        }
        catch (UnknownHostException e)
        {
            Trace.out("Local host not found: " + e.getMessage());
            return false;
        }
    }

    /**
     * Whether a string holds more than white space.
     */
    public static boolean isStringGood(String str)
    {
        return str != null && str.trim().length() > 0;
    }

    /**
     * The elements of an array joined by commas.
     */
    public static String strArr2List(String[] arr)
    {
        return String.join(",", arr);
    }

    /**
     * The tokens of a string split at any of the delimiter characters.
     */
    public static String[] getTokensAsArray(String str, String delim)
    {
        StringTokenizer st = new StringTokenizer(str, delim);
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++)
        {
            tokens[i] = st.nextToken();
        }
        return tokens;
    }

    /**
     * The elements of the first array that are not in the second.
     */
    public static String[] diffStringArr(String[] arr, String[] removed)
    {
        List<String> diff = new ArrayList<String>(Arrays.asList(arr));
        diff.removeAll(Arrays.asList(removed));
        return diff.toArray(new String[diff.size()]);
    }

    /**
     * The non-empty lines of a string split at a separator, trimmed; none
     * for null.
     */
    public static String[] string2strArr(String str, String separator)
    {
        List<String> lines = new ArrayList<String>();
        if (str != null)
        {
            for (String line : str.split(Pattern.quote(separator)))
            {
                if (isStringGood(line))
                {
                    lines.add(line.trim());
                }
            }
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * The string a node hands back for a command: its exit status and output.
     */
    public static String formatVerificationOutput(int exitStatus, String output)
    {
        return tag(RESULT_TAG, String.valueOf(exitStatus)) + tag(VALUE_TAG, output);
    }

    /**
     * The exit status of a command in what its node handed back, or null.
     */
    public static String fetchVerificationResult(String nodeOutput)
    {
        return untag(RESULT_TAG, nodeOutput);
    }

    /**
     * The output of a command in what its node handed back, or null.
     */
    public static String fetchVerificationValue(String nodeOutput)
    {
        return untag(VALUE_TAG, nodeOutput);
    }

    private static String tag(String tag, String value)
    {
        return "<" + tag + ">" + value + "</" + tag + ">";
    }

    private static String untag(String tag, String str)
    {
        int start = str == null ? -1 : str.indexOf("<" + tag + ">");
        int end = str == null ? -1 : str.indexOf("</" + tag + ">");
        if (start < 0 || end < start)
        {
            return null;
        }
        return str.substring(start + tag.length() + 2, end);
    }

    /**
     * The CRS home of this machine.
     */
    public static String getCRSHome()
    {
        try
        {
            return sVerificationUtil.getCRSHome(getLocalHost(), new Result());
        }
        catch (UnknownHostException e)
        {
            Trace.out("Local host not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * The nodes of the list on which CRS is installed; the others get their
     * status and errors in the result set.
     * @return the nodes with CRS, or null when there are none
     */
    public static String[] getNodesWithCRSInstall(String[] nodeList, ResultSet resultSet)
    {
        List<String> valid = new ArrayList<String>();
        for (String node : nodeList)
        {
            Result result = new Result();
            if (isStringGood(sVerificationUtil.getCRSHome(node, result)))
            {
                valid.add(node);
                continue;
            }
            resultSet.addResult(node, 2);
            for (ErrorDescription errDesc : result.getErrors())
            {
                resultSet.addErrorDescription(node, errDesc);
            }
        }
        return valid.isEmpty() ? null : valid.toArray(new String[valid.size()]);
    }

    /**
     * Whether automount of new volumes is enabled on a node.
     */
    public static boolean isAutoMountEnabled(String node)
    {
        return sVerificationUtil.isAutoMountEnabled(node);
    }

    /**
     * The disks or file systems that a path is on, on each node.
     */
    public static DiskInfoResultSet getDiskInfoForPath(String[] nodeList, String path)
        throws InvalidPathException
    {
        return sVerificationUtil.getDiskInfoForPath(nodeList, path);
    }

    /**
     * Whether a host answers from this machine.
     */
    public static boolean isHostAlive(String hostName, int timeOut) throws HostAliveException
    {
        return sVerificationUtil.isHostAlive(hostName, timeOut);
    }
}
