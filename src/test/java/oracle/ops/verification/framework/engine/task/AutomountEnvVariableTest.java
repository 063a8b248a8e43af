/*
 * Tests the automount and environment-variable checks on nodes that the fixture builds from
 * per-node registry keys. Some cases go through the command line, where run returns the output and
 * fills m_exitStatus. Others call the tasks directly and read each node's status from the task's
 * ResultSet. For the envvar checks, a node the fixture never registered gets status 2. The
 * automount task instead gives such a node status 3, the same as a node that fails.
 */
package oracle.ops.verification.framework.engine.task;

import static oracle.ops.verification.StandInClusterFixture.ENVIRONMENT;
import static oracle.ops.verification.StandInClusterFixture.MOUNTMGR;
import static oracle.ops.verification.StandInClusterFixture.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import oracle.cluster.verification.ParamPreReq;
import oracle.cluster.verification.util.VerificationType;
import oracle.ops.verification.StandInClusterFixture;
import oracle.ops.verification.framework.engine.ResultSet;

public class AutomountEnvVariableTest
{
    @Rule
    public StandInClusterFixture m_cluster = new StandInClusterFixture();

    @Test
    public void stagePassesWhenAutomountIsEnabledOnEveryNode() throws Exception
    {
        // A NoAutoMount value of 0 under the mount manager key is what the check accepts. Node b
        // below shows that a value of 1 fails.
        m_cluster.node("a", key(MOUNTMGR, "NoAutoMount", 0));
        m_cluster.node("b", key(MOUNTMGR, "NoAutoMount", 0));
        String out = m_cluster.run("stage", "-pre", "crsinst", "-n", "a,b");
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("passed"));
    }

    @Test
    public void everyStageChecksAutomount() throws Exception
    {
        for (VerificationType type : VerificationType.values())
        {
            // For every verification type, the factory returns exactly one task, the automount
            // check, for node a and an empty ParamPreReq.
            List<Task> tasks = new TaskFactory().getTaskList(type, new String[] { "a" }, new ParamPreReq());
            assertEquals(1, tasks.size());
            assertTrue(tasks.get(0) instanceof sTaskCheckAutomount);
        }
    }

    @Test
    public void automountFailsTheNodesWhereItIsDisabledOrUnknown() throws Exception
    {
        m_cluster.node("a", key(MOUNTMGR, "NoAutoMount", 0));
        m_cluster.node("b", key(MOUNTMGR, "NoAutoMount", 1));
        m_cluster.node("c", key(ENVIRONMENT, "X", "y"));
        // Node ghost is never registered, and node c has environment keys but no NoAutoMount
        // value. Both fail with status 3, as b does with value 1, so only the value 0 passes.
        Task task = new sTaskCheckAutomount(new String[] { "a", "b", "c", "ghost" });
        assertFalse(task.performTask());
        ResultSet rs = task.getResultSet();
        assertEquals(1, rs.getResult("a").getStatus());
        for (String node : new String[] { "b", "c", "ghost" })
        {
            assertEquals(3, rs.getResult(node).getStatus());
            assertTrue(rs.getResult(node).getErrors().get(0).getErrorMessage().contains("\"" + node + "\""));
        }
    }

    @Test
    public void envVariableSetOnEveryNodePasses() throws Exception
    {
        m_cluster.node("a", key(ENVIRONMENT, "ORACLE_BASE", "C:\\app"));
        // On node b the name differs in case and the check still passes, so names are matched
        // without regard to case. The 6 in each expected row is the value length: both C:\app and
        // D:\app have six characters.
        m_cluster.node("b", key(ENVIRONMENT, "oracle_base", "D:\\app"));
        String out = m_cluster.run("comp", "envvar", "-n", "a,b", "-name", "ORACLE_BASE", "-verbose");
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*a +yes +6 +passed.*b +yes +6 +passed.*"));
    }

    @Test
    public void envVariableRulesFailTheRightNodes() throws Exception
    {
        m_cluster.node("a", key(ENVIRONMENT, "V", "short"));
        m_cluster.node("b", key(ENVIRONMENT, "V", "much too long"));
        m_cluster.node("c", key(ENVIRONMENT, "W", "x"));
        m_cluster.node("d", key(ENVIRONMENT, "V", "eight ch"));
        String[] nodes = { "a", "b", "c", "d", "ghost" };

        // The limit of 8 allows equality. short (5 characters) and eight ch (exactly 8) pass with
        // status 1, while much too long (13 characters) fails with 3. Node c, which lacks V, also
        // fails with 3, and ghost gets 2 with an error naming it.
        TaskCheckEnvVariable maxLen = new TaskCheckEnvVariable(nodes, "V", true, 8, false);
        assertFalse(maxLen.performTask());
        ResultSet rs = maxLen.getResultSet();
        assertEquals(1, rs.getResult("a").getStatus());
        assertEquals(3, rs.getResult("b").getStatus());
        assertEquals(3, rs.getResult("c").getStatus());
        assertEquals(1, rs.getResult("d").getStatus());
        assertEquals(2, rs.getResult("ghost").getStatus());
        assertTrue(rs.getResult("ghost").getErrors().get(0).getErrorMessage().contains("ghost"));

        // With these arguments the rule is inverted. Node a, where V is set, fails with 3, and
        // node c, where V is not set, passes.
        TaskCheckEnvVariable unset = new TaskCheckEnvVariable(new String[] { "a", "c" }, "V", false, 0, true);
        assertFalse(unset.performTask());
        assertEquals(3, unset.getResultSet().getResult("a").getStatus());
        assertEquals(1, unset.getResultSet().getResult("c").getStatus());
    }

    @Test
    public void runningEnvironmentCountsForThisNode() throws Exception
    {
        String local = StandInClusterFixture.localHost();
        m_cluster.node(local, key(ENVIRONMENT, "PATH", "C:\\Windows"));
        // The local host's registry PATH is short, yet a limit one below the JVM's own PATH length
        // fails, and the error reports that full length. So for this node the running process
        // environment is read: a 300-character PATH gives a limit of 299 and the message "300
        // characters".
        TaskCheckEnvVariable task = new TaskCheckEnvVariable(new String[] { local }, "PATH",
            true, System.getenv("PATH").length() - 1, false);
        assertFalse(task.performTask());
        assertTrue(task.getResultSet().getErrors().get(0).getErrorMessage()
            .contains(System.getenv("PATH").length() + " characters"));
    }

    @Test
    public void envVariableCannotBeCheckedWithoutCluster() throws Exception
    {
        // The command runs inside this JVM with an empty first array and no cluster set up, and is
        // expected to end with exit status 1 and PRVF-3919.
        String out = m_cluster.runInJvm(new String[0], "comp", "envvar", "-n", "a", "-name", "V");
        assertEquals(out, 1, m_cluster.m_exitStatus);
        assertTrue(out, out.contains("PRVF-3919"));
    }
}
