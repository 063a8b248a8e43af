/*
 * Tests the free-space checks. It runs the space command on two nodes, and it has the
 * single-location and multi-location tasks fail on too little space, a missing location and an
 * unknown node.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

import oracle.ops.verification.StandInClusterFixture;
import oracle.ops.verification.framework.engine.ResultSet;

public class FreeSpaceTest
{
    @Rule
    public StandInClusterFixture m_cluster = new StandInClusterFixture();

    @Test
    public void locationWithEnoughSpacePassesOnEveryNode() throws Exception
    {
        m_cluster.node("a");
        m_cluster.node("b");
        String location = m_cluster.m_dir.getPath();
        // A size of 0.001GB is printed as 1.02MB required, because 0.001 × 1024 = 1.024 MB, shown
        // to two places.
        String out = m_cluster.run("comp", "space", "-n", "a,b", "-l", location, "-z", "0.001GB", "-verbose");
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*\\ba +\\S+ +\\S+MB +1\\.02MB +passed.*"));
        String available = out.replaceAll("(?s).*\\ba +\\S+ +(\\S+)MB .*", "$1");
        // Free space can change while the test runs, so the printed MB figure is compared with
        // getUsableSpace in MiB within 5 MB.
        double freeMB = new File(location).getUsableSpace() / 1048576.0;
        assertEquals(freeMB, Double.parseDouble(available), 5);
    }

    @Test
    public void tooLittleSpaceOrMissingLocationFailsTheNode() throws Exception
    {
        m_cluster.node("a");
        TaskFreeSpace large = new TaskFreeSpace(new String[] { "a" }, m_cluster.m_dir.getPath(),
            1e12);
        assertFalse(large.performTask());
        assertEquals(3, large.getResultSet().getResult("a").getStatus());

        // Node a has the first location but not the second, so it gets status 2 with an error
        // quoting both the missing path and the node. Node ghost is never registered.
        TaskContainerFreeSpace two = new TaskContainerFreeSpace(new String[] { "a", "ghost" },
            new String[] { m_cluster.m_dir.getPath(), "/no/such/location" }, 1);
        assertFalse(two.performTask());
        ResultSet rs = two.getResultSet();
        assertEquals(2, rs.getResult("a").getStatus());
        assertTrue(rs.getErrors().toString(), rs.getResult("a").getErrors().get(0).getErrorMessage()
            .contains("\"/no/such/location\" on node \"a\""));
        assertEquals(2, rs.getResult("ghost").getStatus());
    }
}
