package oracle.ops.verification.framework.report;

import java.util.Collection;

/**
 * Prints the report of the checks. The "sure" methods always print; the
 * others print only in verbose mode. Records are printed in columns under
 * their headers.
 */
public class ReportUtil
{
    /** Column header of node names. */
    public static final String NODENAME = "Node Name";
    /** Column header of SCAN names. */
    public static final String SCANNAME = "SCAN Name";
    /** Column header of IP addresses. */
    public static final String IPADDR = "IP Address";
    /** Column header of statuses. */
    public static final String STATUS = "Status";
    /** Column header of comments. */
    public static final String COMMENT = "Comment";
    /** Column header of whether a variable is set. */
    public static final String VARSET = "Set";
    /** Column header of the length of a value. */
    public static final String VARLENGTH = "Length";
    /** Column header of locations. */
    public static final String LOCATION = "Location";
    /** Column header of available space. */
    public static final String AVAILABLE = "Available";
    /** Column header of required space. */
    public static final String REQUIRED = "Required";
    /** Column header of whether a node is reachable. */
    public static final String REACHABLE = "Reachable";
    /** Column header of storage types. */
    public static final String STORAGE = "Storage";
    /** Column header of storage signatures. */
    public static final String SIGNATURE = "Signature";
    /** Answer yes. */
    public static final String YES = "yes";
    /** Answer no. */
    public static final String NO = "no";
    /** Status of a check that passed. */
    public static final String PASSED = "passed";
    /** Status of a check that failed. */
    public static final String FAILED = "failed";

    private static final int COLUMN_WIDTH = 24;
    private static boolean s_verbose = false;

    /**
     * Whether the report is verbose.
     */
    public static boolean isVerbose()
    {
        return s_verbose;
    }

    /**
     * Sets whether the report is verbose.
     */
    public static void setVerbose(boolean verbose)
    {
        s_verbose = verbose;
    }

    /** Prints text. */
    public static void sureprint(String text)
    {
        System.out.print(text);
    }

    /** Prints a line. */
    public static void sureprintln(String line)
    {
        System.out.println(line);
    }

    /** Prints an empty line. */
    public static void sureblankln()
    {
        System.out.println();
    }

    /** Prints an error line. */
    public static void printError(String error)
    {
        System.out.println("ERROR: " + error);
    }

    /** Prints a list of nodes on one line. */
    public static void sureprintNodelist(Collection<?> nodes)
    {
        StringBuilder line = new StringBuilder();
        for (Object node : nodes)
        {
            line.append(line.length() == 0 ? "" : ",").append(node);
        }
        sureprintln(line.toString());
    }

    /** Prints column headers in verbose mode. */
    public static void writeColHeaders(String... headers)
    {
        if (s_verbose)
        {
            surewriteColHeaders(headers);
        }
    }

    /** Prints a record in verbose mode. */
    public static void writeRecord(String... fields)
    {
        if (s_verbose)
        {
            surewriteRecord(fields);
        }
    }

    /** Prints column headers and a rule under them. */
    public static void surewriteColHeaders(String... headers)
    {
        surewriteRecord(headers);
        String[] rules = new String[headers.length];
        for (int i = 0; i < headers.length; i++)
        {
            StringBuilder rule = new StringBuilder();
            int width = Math.min(COLUMN_WIDTH - 2, Math.max(headers[i].length(), 10));
            for (int j = 0; j < width; j++)
            {
                rule.append('-');
            }
            rules[i] = rule.toString();
        }
        surewriteRecord(rules);
    }

    /** Prints a record in columns. */
    public static void surewriteRecord(String... fields)
    {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++)
        {
            String field = fields[i] == null ? "" : fields[i];
            line.append(i == fields.length - 1 ? field : String.format("%-" + COLUMN_WIDTH + "s", field + " "));
        }
        int end = line.length();
        while (end > 0 && line.charAt(end - 1) == ' ')
        {
            end--;
        }
        sureprintln(line.substring(0, end));
    }
}
