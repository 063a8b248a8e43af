/*
 * Tests drive the verification command line against a temporary cluster folder made by the fixture
 * rule, with one folder per node, and assert on the printed text and the exit status. Some tests
 * run the command in a new JVM. That JVM gets a PATH starting with the cluster's bin folder, so
 * shell scripts placed there are run as grep and nslookup. The jdk.net.hosts.file property points
 * that JVM's resolver at a hosts file written by the test.
 */
package oracle.ops.verification.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

import oracle.ops.verification.StandInClusterFixture;
import oracle.ops.verification.framework.util.VerificationUtil;

public class NameServiceReachTest
{
    /**
     * The rule makes a fresh cluster folder and sets stub.cluster before each test, then deletes
     * the folder afterwards, so node folders never carry over from one test to the next.
     */
    @Rule
    public StandInClusterFixture m_cluster = new StandInClusterFixture();

    @Test
    public void unknownScanNameFails() throws Exception
    {
        m_cluster.node("a");
        m_cluster.node("b");
        m_cluster.node(StandInClusterFixture.localHost());
        String out = m_cluster.run("comp", "scan", "-n", "a,b", "-s", "no-such-scan.invalid");
        assertEquals(out, 1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("Checking name service setup for SCAN name \"no-such-scan.invalid\""));
        assertTrue(out, out.contains("PRVF-4664"));

        // no node gives a hosts line of the name service switch
        out = m_cluster.run("comp", "scan", "-n", "x,y", "-s", "no-such-scan.invalid");
        assertEquals(out, 1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("PRVF-4664") && out.contains("Verification of \"comp scan\" failed."));
    }

    @Test
    public void differingHostsLinesFailTheNodeThatDiffers() throws Exception
    {
        StandInClusterFixture.write(new File(m_cluster.node("a"), "nsswitch.conf"), "hosts: files dns\n");
        StandInClusterFixture.write(new File(m_cluster.node("b"), "nsswitch.conf"), "hosts: files nis dns\n");
        m_cluster.node(StandInClusterFixture.localHost());
        // a grep that reads the name service switch configuration of the node folder it runs in
        StandInClusterFixture.write(new File(m_cluster.m_dir, "bin/grep"),
            "#!/bin/sh\nexec /bin/grep \"$1\" nsswitch.conf\n").setExecutable(true);
        // A child JVM is needed because only a child process picks up the changed PATH, and the
        // stub.cluster property is passed again because before() set it only in this JVM.
        String out = m_cluster.runInJvm(new String[] { "-Dstub.cluster=" + m_cluster.m_dir },
            "comp", "scan", "-n", "a,b", "-s", "scan.test");
        // Only node b is expected in the message, the node whose hosts line has the extra nis
        // entry.
        assertEquals(out, 1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("PRVF-4661 : The \"hosts\" line of the name service switch configuration"
            + " on node \"b\" differs") && out.contains("Verification of \"comp scan\" failed."));
    }

    @Test
    public void scanNameAddressesOfNslookupAndResolverAreCompared() throws Exception
    {
        String local = StandInClusterFixture.localHost();
        m_cluster.node("a");
        m_cluster.node("b");
        m_cluster.node(local);
        File hosts = StandInClusterFixture.write(new File(m_cluster.m_dir, "hosts"),
            "127.0.0.1 " + local + "\n192.0.2.10 scan.test\n192.0.2.11 scan.test\n");
        // The hosts file also maps this machine's name to loopback, so lookups of the local node
        // still resolve while scan.test resolves to exactly two addresses.
        String[] options = { "-Dstub.cluster=" + m_cluster.m_dir, "-Djdk.net.hosts.file=" + hosts };

        // Here nslookup returns the same two addresses as the resolver, so each address passes and
        // the exit status is 0.
        nslookupAnswers("192.0.2.10", "192.0.2.11");
        String out = m_cluster.runInJvm(options, "comp", "scan", "-n", "a,b", "-s", "scan.test", "-verbose");
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*scan.test +192.0.2.10 +passed.*scan.test +192.0.2.11 +passed.*"));

        // Swapping the second address leaves each side with one address the other lacks, so both
        // are marked failed and the exit status becomes 1.
        nslookupAnswers("192.0.2.10", "192.0.2.12");
        out = m_cluster.runInJvm(options, "comp", "scan", "-n", "a,b", "-s", "scan.test", "-verbose");
        assertEquals(out, 1, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*192.0.2.12 +failed +returned by nslookup but not by the resolver"
            + ".*192.0.2.11 +failed +returned by the resolver but not by nslookup.*"
            + "PRVF-4657 : Name lookups of SCAN name \"scan.test\" disagree on address \"192.0.2.12\".*"));
    }

    /** An nslookup in the folder "bin" of the cluster that answers scan.test with the addresses. */
    private void nslookupAnswers(String... addresses) throws Exception
    {
        // The answer copies the shape of nslookup output: a server header, then one Name/Address
        // pair per address. The quoted 'EOF' keeps the shell from expanding anything inside the
        // heredoc.
        StringBuilder answer = new StringBuilder("Server:\t\t127.0.0.1\nAddress:\t127.0.0.1#53\n\n");
        for (String address : addresses)
        {
            answer.append("Name:\tscan.test\nAddress: ").append(address).append('\n');
        }
        StandInClusterFixture.write(new File(m_cluster.m_dir, "bin/nslookup"),
            "#!/bin/sh\ncat <<'EOF'\n" + answer + "EOF\n").setExecutable(true);
    }

    @Test
    public void thisMachineIsReachable() throws Exception
    {
        String local = StandInClusterFixture.localHost();
        m_cluster.node(local);
        // Only this machine's host name has a node folder, yet both it and localhost are expected
        // to be reported as reachable.
        String out = m_cluster.run("comp", "nodereach", "-n", "localhost," + local);
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*localhost +yes.*" + local + " +yes.*"));
    }

    @Test
    public void unknownHostIsNotReachableAndNoLocalNodeIsAnError() throws Exception
    {
        m_cluster.node(StandInClusterFixture.localHost());
        assertFalse(VerificationUtil.isHostAlive("no-such-host.invalid", 1));

        // The registry file must be deleted first, because File.delete does not remove a folder
        // that is not empty. After both deletes no folder exists for this machine.
        new File(m_cluster.m_dir, StandInClusterFixture.localHost() + "/registry.reg").delete();
        new File(m_cluster.m_dir, StandInClusterFixture.localHost()).delete();
        String out = m_cluster.run("comp", "nodereach", "-n", "localhost");
        assertEquals(1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("PRVF-9011") && out.contains("is not reachable"));
    }

    @Test
    public void unreadableCommandLineExitsWithUsage()
    {
        // Both calls are made without the fixture's run, so nothing is captured; only the exit
        // status 2 is checked, for an unknown component and for comp clu with no node list.
        assertEquals(2, Cluvfy.run(new String[] { "comp", "nosuch", "-n", "a" }));
        assertEquals(2, Cluvfy.run(new String[] { "comp", "clu" }));
    }
}
