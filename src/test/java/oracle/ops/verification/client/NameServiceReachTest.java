package oracle.ops.verification.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

import oracle.ops.verification.StandInClusterFixture;
import oracle.ops.verification.framework.util.HostAliveException;
import oracle.ops.verification.framework.util.VerificationUtil;

public class NameServiceReachTest
{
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
    }

    @Test
    public void thisMachineIsReachable() throws Exception
    {
        String local = StandInClusterFixture.localHost();
        m_cluster.node(local);
        String out = m_cluster.run("comp", "nodereach", "-n", "localhost," + local);
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*localhost +yes.*" + local + " +yes.*"));
    }

    @Test
    public void unknownHostIsNotReachableAndNoLocalNodeIsAnError() throws Exception
    {
        m_cluster.node(StandInClusterFixture.localHost());
        assertFalse(VerificationUtil.isHostAlive("no-such-host.invalid", 1));

        new File(m_cluster.m_dir, StandInClusterFixture.localHost() + "/registry.reg").delete();
        new File(m_cluster.m_dir, StandInClusterFixture.localHost()).delete();
        try
        {
            VerificationUtil.isHostAlive("localhost", 1);
            fail("no local node");
        }
        catch (HostAliveException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("is not reachable"));
        }
        String out = m_cluster.run("comp", "nodereach", "-n", "localhost");
        assertEquals(1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("PRVF-9011"));
    }

    @Test
    public void unreadableCommandLineExitsWithUsage()
    {
        assertEquals(2, Cluvfy.run(new String[] { "comp", "nosuch", "-n", "a" }));
        assertEquals(2, Cluvfy.run(new String[] { "comp", "clu" }));
    }
}
