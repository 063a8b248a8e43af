package oracle.ops.verification.framework.util;

/**
 * The system commands and files of this machine that the name service
 * checks use.
 */
public class sCommandsUtil
{
    /**
     * The grep command.
     */
    public String getGrep()
    {
        return "grep";
    }

    /**
     * The awk command.
     */
    public String getAwk()
    {
        return "awk";
    }

    /**
     * The nslookup command.
     */
    public String getNslookup()
    {
        return "nslookup";
    }

    /**
     * The name service switch configuration file.
     */
    public String getNsswitch()
    {
        return "/etc/nsswitch.conf";
    }
}
