/*
 * Stand-in for the Windows command interpreter of a node. It runs the
 * " &"-joined steps of a command line in order in the node's folder, each with
 * its own ">" or ">>" redirection, and knows the built-ins that the project's
 * commands use: dir (the "bytes free" line of a location), findstr (lines
 * holding a literal string), echo, type, del, diskpart (which prints no
 * partition detail) and ping (its -n count and -w milliseconds handed on to
 * this machine's ping). A redirection to NUL discards the output. Any other
 * step runs with "sh -c". The exit status is that of the last step.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public final class WindowsCommand
{
    private static final String LSEP = System.getProperty("line.separator");

    private WindowsCommand()
    {
    }

    /**
     * Runs a command line in a node folder; appends what it prints to out.
     * @return the exit status of the last step
     */
    public static int run(File dir, String command, StringBuilder out)
        throws IOException, InterruptedException
    {
        int status = 0;
        for (String step : command.split(" &"))
        {
            step = step.trim();
            String word = step.split("\\s+")[0].toLowerCase();
            if (!word.matches("dir|findstr|echo|type|del|diskpart|ping"))
            {
                status = shell(dir, step, out);
                continue;
            }
            int redirect = step.indexOf('>');
            StringBuilder text = new StringBuilder();
            status = builtIn(dir, word, (redirect < 0 ? step : step.substring(0, redirect)).trim(), text);
            if (redirect < 0)
            {
                out.append(text);
                continue;
            }
            boolean append = step.startsWith(">>", redirect);
            String name = step.substring(redirect + (append ? 2 : 1)).trim();
            if (name.equalsIgnoreCase("NUL"))
            {
                continue;
            }
            File target = file(dir, name);
            Files.write(target.toPath(), text.toString().getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        }
        return status;
    }

    private static int builtIn(File dir, String word, String step, StringBuilder text)
        throws IOException, InterruptedException
    {
        String rest = step.substring(word.length()).trim();
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (word)
        {
            case "echo":
                // A bare echo gives an empty line here, whereas cmd prints the echo state.
                text.append(rest).append(LSEP);
                return 0;
            case "del":
                for (String name : args)
                {
                    file(dir, name).delete();
                }
                return 0;
            case "diskpart":
                return 0;
            case "ping":
                return ping(args, text);
            case "type":
                File typed = file(dir, rest);
                if (!typed.isFile())
                {
                    // cmd writes this message to standard error, where a > redirection does not
                    // catch it. Here it goes with the output.
                    text.append("The system cannot find the file specified.").append(LSEP);
                    return 1;
                }
                text.append(new String(Files.readAllBytes(typed.toPath()), StandardCharsets.UTF_8));
                return 0;
            case "findstr":
                File searched = file(dir, args[args.length - 1]);
                int found = 0;
                if (searched.isFile())
                {
                    for (String line : Files.readAllLines(searched.toPath(), StandardCharsets.UTF_8))
                    {
                        if (line.contains(args[0]))
                        {
                            text.append(line).append(LSEP);
                            found++;
                        }
                    }
                }
                return found > 0 ? 0 : 1;
            default:
                String location = args.length == 0 ? "." : args[args.length - 1];
                File listed = file(dir, location);
                if (!listed.exists())
                {
                    text.append("File Not Found").append(LSEP);
                    return 1;
                }
                text.append(" Directory of ").append(location).append(LSEP).append(LSEP);
                text.append("               1 Dir(s)  ").append(listed.getUsableSpace())
                    .append(" bytes free").append(LSEP);
                return 0;
        }
    }

    private static int ping(String[] args, StringBuilder text)
        throws IOException, InterruptedException
    {
        String count = "4";
        int waitMs = 4000;
        String host = null;
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-n") && i + 1 < args.length)
            {
                count = args[++i];
            }
            else if (args[i].equals("-w") && i + 1 < args.length)
            {
                waitMs = Integer.parseInt(args[++i]);
            }
            else if (args[i].startsWith("-"))
            {
                text.append("Bad option ").append(args[i]).append('.').append(LSEP);
                return 1;
            }
            else
            {
                host = args[i].replace("\"", "");
            }
        }
        if (host == null)
        {
            text.append("IP address must be specified.").append(LSEP);
            return 1;
        }
        // Windows -w is a per-reply timeout in milliseconds, and Unix -W takes seconds. For
        // example, 1500 ms becomes 2, and the value is never below 1.
        Process process = new ProcessBuilder("ping", "-c", count, "-W",
            String.valueOf(Math.max(1, (waitMs + 999) / 1000)), host).redirectErrorStream(true).start();
        text.append(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return process.waitFor();
    }

    private static int shell(File dir, String step, StringBuilder out)
        throws IOException, InterruptedException
    {
        Process process = new ProcessBuilder("sh", "-c", step).directory(dir)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        out.append(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return process.waitFor();
    }

    private static File file(File dir, String name)
    {
        File file = new File(name);
        return file.isAbsolute() ? file : new File(dir, name);
    }
}
