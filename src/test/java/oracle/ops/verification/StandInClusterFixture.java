package oracle.ops.verification;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

import oracle.ops.verification.client.Cluvfy;
import oracle.ops.verification.framework.report.ReportUtil;

/**
 * A stand-in cluster in a temporary folder, named by the stub.cluster
 * property while a test runs, and a way to run the command line on it.
 */
public class StandInClusterFixture extends ExternalResource
{
    /**
     * Registry keys the node registry files are written under. Tests build key sections from them.
     */
    public static final String MOUNTMGR = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MountMgr";
    public static final String ENVIRONMENT =
        "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
    public static final String OLR = "HKEY_LOCAL_MACHINE\\Software\\Oracle\\Olr";

    public File m_dir;
    public int m_exitStatus;

    @Override
    protected void before() throws IOException
    {
        m_dir = Files.createTempDirectory("cluster").toFile();
        // Code in this JVM finds the cluster folder through this property. A new JVM does not
        // inherit it, so callers of runInJvm pass it as a -D option.
        System.setProperty("stub.cluster", m_dir.getPath());
    }

    @Override
    protected void after()
    {
        System.clearProperty("stub.cluster");
        // Verbose is static, so it is reset to keep a -verbose run from affecting the next test.
        ReportUtil.setVerbose(false);
        try (Stream<Path> paths = Files.walk(m_dir.toPath()))
        {
            // Reverse order deletes entries before their folders, because a folder is deleted only
            // when it is empty. Deleting a link removes the link, not its target.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        catch (IOException e)
        {
            // after() cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The host name of this machine, the name of its node. */
    public static String localHost() throws IOException
    {
        return InetAddress.getLocalHost().getHostName();
    }

    /** A registry key section with "name", value pairs (Integer values are dwords). */
    public static String key(String key, Object... nameValues)
    {
        StringBuilder text = new StringBuilder("[" + key + "]\n");
        for (int i = 0; i < nameValues.length; i += 2)
        {
            Object value = nameValues[i + 1];
            // Values must come in pairs; an odd count indexes past the array. For example,
            // ("NoAutoMount", 0) gives "NoAutoMount"=dword:00000000, and "C:\app" is written as
            // "C:\\app".
            text.append('"').append(nameValues[i]).append("\"=").append(value instanceof Integer
                ? String.format("dword:%08x", value) : "\"" + value.toString().replace("\\", "\\\\") + "\"")
                .append('\n');
        }
        return text.toString();
    }

    /** A node folder with a registry made of the given key sections. */
    public File node(String name, String... keys) throws IOException
    {
        File dir = new File(m_dir, name);
        dir.mkdirs();
        // Each section ends in a newline, so the join leaves a blank line between sections.
        write(new File(dir, "registry.reg"), "Windows Registry Editor Version 5.00\n\n" + String.join("\n", keys));
        return dir;
    }

    /** Writes a file. */
    public static File write(File file, String text) throws IOException
    {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the command line; returns what it printed, the exit status in m_exitStatus. */
    public String run(String... args)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush puts every print in the buffer. The old stream comes back in finally even when
        // the run throws.
        System.setOut(new PrintStream(printed, true));
        try
        {
            m_exitStatus = Cluvfy.run(args);
        }
        finally
        {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * Runs the command line in a new JVM with the given options, its PATH
     * beginning with the folder "bin" of the cluster; returns what it
     * printed, the exit status in m_exitStatus.
     */
    public String runInJvm(String[] options, String... args) throws IOException, InterruptedException
    {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(Arrays.asList(options));
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), Cluvfy.class.getName()));
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        // Scripts written to bin, such as grep and nslookup, are found before the system ones.
        builder.environment().put("PATH", new File(m_dir, "bin") + File.pathSeparator + System.getenv("PATH"));
        Process process = builder.start();
        // All output is read before waitFor, so the child cannot stall on a full pipe. Error
        // output is merged into it.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        m_exitStatus = process.waitFor();
        return out;
    }
}
