/*
 * Reads a verification command line, either "stage -pre <stage>" or "comp <component>" followed by
 * options, runs the matching checks and prints a report, returning 0 when the check passed, 1 when
 * it failed and 2 when the line cannot be read. The constructor splits the arguments into
 * positional words and option values. verify then picks the check from the first words, and each
 * check goes either through runTask or through one of the two direct checks that print their own
 * table. run turns any IllegalArgumentException raised while reading options or sizes, or for an
 * unknown command, into exit status 2 with a usage message.
 */
package oracle.ops.verification.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.verification.DiskInfoResultSet;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ParamPreReq;
import oracle.cluster.verification.PreReqNotSupportedException;
import oracle.cluster.verification.StorageSize;
import oracle.cluster.verification.StorageUnit;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.util.VerificationType;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.engine.task.TaskCheckEnvVariable;
import oracle.ops.verification.framework.engine.task.TaskClusterIntegrity;
import oracle.ops.verification.framework.engine.task.TaskContainerFreeSpace;
import oracle.ops.verification.framework.engine.task.TaskFactory;
import oracle.ops.verification.framework.engine.task.TaskFactoryException;
import oracle.ops.verification.framework.engine.task.TaskFreeSpace;
import oracle.ops.verification.framework.engine.task.TaskNameService;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.storage.PathDiskInfo;
import oracle.ops.verification.framework.storage.StorageInfo;
import oracle.ops.verification.framework.storage.VerifyStorage;
import oracle.ops.verification.framework.storage.sStorageUtil;
import oracle.ops.verification.framework.util.HostAliveException;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * The command line of the cluster verification: parses a command, runs its
 * checks, prints the report and exits 0 when the check passed, 1 when it did
 * not and 2 when the command line cannot be read.
 */
public class Cluvfy
{
    /**
     * Passed to VerificationUtil.isHostAlive for each node tested by the nodereach component.
     */
    private static final int REACH_TIMEOUT = 3;
    /**
     * Accepts a number with an optional fraction and an optional unit B, KB, MB, GB or TB in any
     * case, e.g. "2GB" or "1.5kb"; the whole trimmed string must match.
     */
    private static final Pattern SIZE = Pattern.compile("(\\d+(?:\\.\\d+)?)([KMGT]?B)?", Pattern.CASE_INSENSITIVE);
    /**
     * Maps the stage name given after "stage -pre" to the verification type whose tasks the
     * factory builds.
     */
    private static final Map<String, VerificationType> STAGES = new HashMap<String, VerificationType>();
    static
    {
        STAGES.put("crsinst", VerificationType.PREREQ_CRS_INST);
        STAGES.put("dbinst", VerificationType.PREREQ_DB_INST);
        STAGES.put("hacfg", VerificationType.PREREQ_SI_HA_INST);
    }

    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    private final List<String> m_words;
    private final Map<String, String> m_options = new HashMap<String, String>();

    private Cluvfy(String[] args)
    {
        // The words are copied into a mutable list so that -verbose can be removed; all other
        // words, options included, stay in place, so word(0) to word(2) still read the command and
        // the stage or component.
        m_words = new ArrayList<String>(Arrays.asList(args));
        // Only the first -verbose is removed, and it takes no value.
        ReportUtil.setVerbose(m_words.remove("-verbose"));
        for (int i = 0; i < m_words.size(); i++)
        {
            String word = m_words.get(i);
            // These two are flags with no value; verify tests only whether they are present.
            if (word.equals("-unset") || word.equals("-restart"))
            {
                m_options.put(word, "");
            }
            else if (word.startsWith("-") && !word.equals("-pre") && i + 1 < m_words.size())
            {
                // Any other dash word except -pre takes the next word as its value, and ++i skips
                // that value; "comp space -n a,b -l /u01 -z 2GB" gives -n=a,b, -l=/u01 and -z=2GB.
                // A dash word that is last on the line gets no entry, so option() later reports it
                // as missing.
                m_options.put(word, m_words.get(++i));
            }
        }
    }

    /**
     * Runs a command line and exits with its status.
     */
    public static void main(String[] args)
    {
        System.exit(run(args));
    }

    /**
     * Runs a command line.
     * @return 0 when the check passed, 1 when it did not, 2 for a command
     *         line that cannot be read
     */
    public static int run(String[] args)
    {
        Cluvfy cluvfy = new Cluvfy(args);
        try
        {
            // Names the command in the final message: three words for a stage, e.g. "stage -pre
            // crsinst", otherwise two, e.g. "comp space"; the min keeps a short line from reaching
            // past the end of the list.
            String what = String.join(" ", cluvfy.m_words.subList(0,
                Math.min(cluvfy.word(0).equals("stage") ? 3 : 2, cluvfy.m_words.size())));
            boolean passed = cluvfy.verify();
            ReportUtil.sureblankln();
            ReportUtil.sureprintln(s_msgBundle.getMessage(passed ? "9001" : "9002", false, new String[] { what }));
            return passed ? 0 : 1;
        }
        catch (IllegalArgumentException e)
        {
            // Missing options, bad sizes, unknown commands and a non-numeric -maxlen all end here,
            // the last because NumberFormatException is an IllegalArgumentException.
            System.err.println(e.getMessage());
            System.err.println(s_msgBundle.getMessage("9000", false));
            return 2;
        }
    }

    private boolean verify()
    {
        // -n is read before the command is checked, so a line without -n fails as missing -n even
        // when the command itself is unknown.
        String[] nodes = VerificationUtil.string2strArr(option("-n"), ",");
        // A stage name not in STAGES falls through to the comp test below and is reported as an
        // unknown command.
        if (word(0).equals("stage") && word(1).equals("-pre") && STAGES.containsKey(word(2)))
        {
            boolean passed = true;
            try
            {
                for (Task task : new TaskFactory().getTaskList(STAGES.get(word(2)), nodes, new ParamPreReq()))
                {
                    // The &= form still runs every task after one fails, so the report covers all
                    // of them.
                    passed &= runTask(task);
                }
            }
            catch (TaskFactoryException | PreReqNotSupportedException e)
            {
                ReportUtil.printError(e.toString());
                return false;
            }
            return passed;
        }
        if (!word(0).equals("comp"))
        {
            throw new IllegalArgumentException("Unknown command: " + String.join(" ", m_words));
        }
        switch (word(1))
        {
            case "envvar":
                // -unset turns this into a check that the variable is not set; a missing -maxlen
                // passes 0, which the task takes as any length.
                return runTask(new TaskCheckEnvVariable(nodes, option("-name"), !m_options.containsKey("-unset"),
                    m_options.containsKey("-maxlen") ? Integer.parseInt(option("-maxlen")) : 0,
                    m_options.containsKey("-restart")));
            case "clu":
                return runTask(new TaskClusterIntegrity(nodes));
            case "space":
                String[] locations = VerificationUtil.string2strArr(option("-l"), ",");
                // E.g. "2GB" gives 2048.0 and "300" gives 300.0.
                double requiredMB = toMB(option("-z"));
                // One location uses the single-location task; several use the container task,
                // which checks each location in turn against the same size.
                return runTask(locations.length == 1 ? new TaskFreeSpace(nodes, locations[0], requiredMB)
                    : new TaskContainerFreeSpace(nodes, locations, requiredMB));
            case "scan":
                return runTask(new TaskNameService(nodes, option("-s")));
            case "nodereach":
                return checkReachability(nodes);
            case "ssa":
                return checkSharedStorage(nodes, option("-s"));
            default:
                throw new IllegalArgumentException("Unknown component: " + word(1));
        }
    }

    private String word(int i)
    {
        // An index past the end gives an empty string, so the positional tests in verify fail
        // instead of throwing.
        return i < m_words.size() ? m_words.get(i) : "";
    }

    private String option(String name)
    {
        String value = m_options.get(name);
        if (value == null)
        {
            // Thrown as IllegalArgumentException so that run exits with status 2.
            throw new IllegalArgumentException("Missing option " + name);
        }
        return value;
    }

    /**
     * A size such as 500MB or 2GB in MB; a plain number is MB.
     */
    private static double toMB(String size)
    {
        Matcher m = SIZE.matcher(size.trim());
        if (!m.matches())
        {
            throw new IllegalArgumentException("Invalid size: " + size);
        }
        // No unit means MB; the unit is upper-cased so that the enum name can be built from it.
        String unit = m.group(2) == null ? "MB" : m.group(2).toUpperCase();
        // B maps to BYTE, and any other unit has its first letter put before BYTE, e.g. "GB" to
        // GBYTE; the pattern admits only units that exist, so valueOf does not fail here.
        StorageUnit storageUnit = StorageUnit.valueOf(unit.equals("B") ? "BYTE" : unit.charAt(0) + "BYTE");
        // E.g. "2GB" gives 2 × 2^30 / 2^20 = 2048.0 and "512KB" gives 512 × 2^10 / 2^20 = 0.5.
        return new StorageSize(Double.parseDouble(m.group(1)), storageUnit).sizeIn(StorageUnit.MBYTE);
    }

    private static boolean runTask(Task task)
    {
        // The task runs before its errors are read, since performTask is what fills its result
        // set.
        boolean passed = task.performTask();
        printErrors(task.getResultSet().getErrors());
        ReportUtil.sureprintln(s_msgBundle.getMessage(passed ? "9003" : "9004", false,
            new String[] { task.getDefaultDescription() }));
        return passed;
    }

    /**
     * Prints each error text once.
     */
    private static void printErrors(List<VerificationError> errors)
    {
        Set<String> printed = new HashSet<String>();
        for (VerificationError error : errors)
        {
            // Set.add returns false for a text already seen, so separate error objects with the
            // same text print once, in the order they first appear.
            if (printed.add(error.getErrorMessage()))
            {
                ReportUtil.printError(error.getErrorMessage());
            }
        }
    }

    private static boolean checkReachability(String[] nodes)
    {
        ReportUtil.sureprintln(s_msgBundle.getMessage("9010", false));
        ReportUtil.surewriteColHeaders(ReportUtil.NODENAME, ReportUtil.REACHABLE);
        boolean passed = true;
        for (String node : nodes)
        {
            boolean alive = false;
            try
            {
                // A failure to test the host is printed and the node counts as unreachable; every
                // node is still tried.
                alive = VerificationUtil.isHostAlive(node, REACH_TIMEOUT);
            }
            catch (HostAliveException e)
            {
                ReportUtil.printError(s_msgBundle.getMessage("9011", true, new String[] { node })
                    + e.getMessage());
            }
            ReportUtil.surewriteRecord(node, alive ? ReportUtil.YES : ReportUtil.NO);
            passed &= alive;
        }
        // True only when each node answered; with no nodes it stays true.
        return passed;
    }

    private static boolean checkSharedStorage(String[] nodes, String path)
    {
        ReportUtil.sureprintln(s_msgBundle.getMessage("9020", false, new String[] { path }));
        DiskInfoResultSet diskInfo;
        try
        {
            diskInfo = VerificationUtil.getDiskInfoForPath(nodes, path);
        }
        catch (InvalidPathException e)
        {
            ReportUtil.printError(e.getMessage());
            // An invalid path ends the check before any table is printed.
            return false;
        }
        // Only nodes whose path info has status 1 are collected for the sharing test, in the order
        // of the list.
        Map<String, StorageInfo> storages = new LinkedHashMap<String, StorageInfo>();
        ReportUtil.surewriteColHeaders(ReportUtil.NODENAME, ReportUtil.STORAGE, ReportUtil.SIGNATURE,
            ReportUtil.STATUS);
        for (PathDiskInfo pathInfo : diskInfo.getPathInfoList())
        {
            StorageInfo storage = pathInfo.getStorageInfo();
            if (pathInfo.getStatus() == 1)
            {
                storages.put(pathInfo.getNode(), storage);
            }
            // Every node gets a row, including failed ones; type and signature are blank when the
            // node has no storage info.
            ReportUtil.surewriteRecord(pathInfo.getNode(),
                storage == null ? "" : sStorageUtil.getTypeStr(storage.getType()),
                storage == null ? "" : storage.getSignature(),
                pathInfo.getStatus() == 1 ? ReportUtil.PASSED : ReportUtil.FAILED);
        }
        printErrors(diskInfo.getErrors());
        boolean shared = false;
        try
        {
            // Shared only if some node passed, VerifyStorage finds the collected storage shared,
            // and every node given with -n passed; e.g. 2 passing nodes out of 3 gives 2 ≠ 3 and
            // so not shared. isShared is called only when the map is not empty.
            shared = !storages.isEmpty() && new VerifyStorage().isShared(storages)
                && storages.size() == nodes.length;
        }
        catch (Exception e)
        {
            // String.valueOf prints "null" for an exception without a message, and shared stays
            // false.
            ReportUtil.printError(String.valueOf(e.getMessage()));
        }
        ReportUtil.sureprintln(s_msgBundle.getMessage(shared ? "9021" : "9022", false,
            new String[] { diskInfo.getPath() }));
        return shared;
    }
}
