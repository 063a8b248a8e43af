/*
 * Tests the cluster integrity check. The check compares the member list that each node reports and
 * requires every node to be listed under the clusterware home of the inventory. Before each test,
 * inventory.xml is written and the local host's inst_loc registry value points at its folder. Each
 * node then gets an OLR crs_home equal to that home and, optionally, a members file with one name
 * per line. A node without this file is reported as one where olsnodes could not run.
 */
package oracle.ops.verification.framework.engine.task;

import static oracle.ops.verification.StandInClusterFixture.OLR;
import static oracle.ops.verification.StandInClusterFixture.key;
import static oracle.ops.verification.StandInClusterFixture.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import oracle.ops.verification.StandInClusterFixture;
import oracle.ops.verification.framework.engine.ResultSet;

public class ClusterIntegrityTest
{
    /**
     * The path is made absolute so that the inventory's HOME LOC and every node's OLR crs_home are
     * the same string.
     */
    private static final String CRS_HOME = new File("stubs/cluster/crs").getAbsolutePath();

    @Rule
    public StandInClusterFixture m_cluster = new StandInClusterFixture();

    private File m_inventory;

    @Before
    public void inventory() throws IOException
    {
        m_inventory = new File(m_cluster.m_dir, "inventory");
        // Only the crs home carries CRS="true", and its NODE_LIST names a, b and c. Any other node
        // is therefore outside the clusterware install.
        write(new File(m_inventory, "ContentsXML/inventory.xml"), "<INVENTORY><HOME_LIST>"
            + "<HOME NAME=\"db\" LOC=\"/db\"/><HOME NAME=\"crs\" LOC=\"" + CRS_HOME + "\" CRS=\"true\">"
            + "<NODE_LIST><NODE NAME=\"a\"/><NODE NAME=\"b\"/><NODE NAME=\"c\"/></NODE_LIST></HOME>"
            + "</HOME_LIST></INVENTORY>");
        m_cluster.node(StandInClusterFixture.localHost(),
            key("HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE", "inst_loc", m_inventory.getPath()));
    }

    private void node(String name, String members) throws IOException
    {
        // Registering the node returns its folder, which is where the members file goes. For
        // example, "a,b,c" becomes three lines.
        File dir = m_cluster.node(name, key(OLR, "crs_home", CRS_HOME));
        if (members != null)
        {
            write(new File(dir, "members"), members.replace(',', '\n'));
        }
    }

    @Test
    public void nodesSeeingTheSameMembersAreOneCluster() throws Exception
    {
        node("a", "a,b,c");
        node("b", "a,b,c");
        node("c", "a,b,c");
        String out = m_cluster.run("comp", "clu", "-n", "a,b,c", "-verbose");
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*Node Name\\s+-+\\s+a\\s+b\\s+c\\s.*"));
    }

    @Test
    public void fragmentedAndNotRunNodesFailTheCheck() throws Exception
    {
        node("a", "a,b");
        node("b", "a,b");
        // Nodes a and b agree on {a,b}, but c sees only itself, so the cluster is split. Every
        // node, a and b included, gets status 2 with PRVF-4761 as its first error.
        node("c", "c");
        TaskClusterIntegrity task = new TaskClusterIntegrity(new String[] { "a", "b", "c" });
        assertFalse(task.performTask());
        for (String n : new String[] { "a", "b", "c" })
        {
            assertEquals(2, task.getResultSet().getResult(n).getStatus());
            assertTrue(task.getResultSet().getResult(n).getErrors().get(0).getErrorMessage().startsWith("PRVF-4761"));
        }

        // The helper writes no members file when members is null, but it does not remove an
        // earlier one. The file written above is therefore deleted by hand.
        node("c", null);
        new File(m_cluster.m_dir, "c/members").delete();
        String out = m_cluster.run("comp", "clu", "-n", "a,b,c");
        assertEquals(1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("olsnodes could not be run on these nodes:" + System.lineSeparator() + "c"));
        assertTrue(out, out.contains("Failed to run olsnodes on node \"c\""));
    }

    @Test
    public void nodesWithoutCrsAreLeftOut() throws Exception
    {
        // Node d is absent from the inventory NODE_LIST, so it gets status 2 even though its
        // member list agrees with a.
        node("a", "a,d");
        node("d", "a,d");
        TaskClusterIntegrity task = new TaskClusterIntegrity(new String[] { "a", "d" });
        task.performTask();
        ResultSet rs = task.getResultSet();
        assertEquals(2, rs.getResult("d").getStatus());
        assertEquals("The inventory does not list clusterware as installed on node \"d\"",
            rs.getResult("d").getErrors().get(0).getErrorMessage());

        // With d alone nothing is left to check, and the task fails.
        TaskClusterIntegrity none = new TaskClusterIntegrity(new String[] { "d" });
        assertFalse(none.performTask());
        assertEquals(2, none.getResultSet().getResult("d").getStatus());
    }

    @Test
    public void missingInventoryIsReported() throws Exception
    {
        node("a", "a");
        // Deleting the file leaves inst_loc in place, so the error names the missing
        // inventory.xml.
        new File(m_inventory, "ContentsXML/inventory.xml").delete();
        String out = m_cluster.run("comp", "clu", "-n", "a");
        assertEquals(1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("inventory.xml'   doesn't exist"));

        // Registering the local host again with no keys makes the earlier step fail instead: the
        // inst_loc registry lookup itself.
        m_cluster.node(StandInClusterFixture.localHost());
        out = m_cluster.run("comp", "clu", "-n", "a");
        assertEquals(1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("Error in fetching registry key for inst_loc"));
    }
}
