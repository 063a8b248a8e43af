package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

import oracle.cluster.verification.StorageSize;
import oracle.cluster.verification.StorageUnit;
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
        String out = m_cluster.run("comp", "space", "-n", "a,b", "-l", location, "-z", "1MB", "-verbose");
        assertEquals(out, 0, m_cluster.m_exitStatus);
        String available = out.replaceAll("(?s).*\\ba +\\S+ +(\\S+)MB .*", "$1");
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

        TaskContainerFreeSpace two = new TaskContainerFreeSpace(new String[] { "a", "ghost" },
            new String[] { m_cluster.m_dir.getPath(), "/no/such/location" }, 1);
        assertFalse(two.performTask());
        ResultSet rs = two.getResultSet();
        assertEquals(2, rs.getResult("a").getStatus());
        assertTrue(rs.getErrors().toString(), rs.getResult("a").getErrors().get(0).getErrorMessage()
            .contains("\"/no/such/location\" on node \"a\""));
        assertEquals(2, rs.getResult("ghost").getStatus());
    }

    @Test
    public void freeBytesFigureIsReadAndConvertedToMB()
    {
        assertEquals("123456789", TaskFreeSpace.getFreeBytes(" Directory of x\n\n  1 Dir(s)  123456789 bytes free\n"
            .replace("\n", System.lineSeparator())));
        assertEquals(null, TaskFreeSpace.getFreeBytes("File Not Found"));
        assertEquals("2.0", new sTaskFreeSpace().getData("2097152", sTaskFreeSpace.freeSpace));
        assertEquals(2048.0, new StorageSize(2, StorageUnit.GBYTE).sizeIn(StorageUnit.MBYTE), 0);
        assertEquals(0.5, new StorageSize(512, StorageUnit.KBYTE).sizeIn(StorageUnit.MBYTE), 0);
    }
}
