/*
 * Tests checks that give a fixed answer on this platform: the kernel-parameter and IPMP checks are
 * unsupported, and the NTP daemon names come from a default list.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class PlatformAnswersTest
{
    @Test
    public void kernelParameterCheckIsNotSupported()
    {
        // Even though the check is unsupported, it still gives a result per node: node b gets
        // status 2, and the first error names performVerification.
        TaskKernelParam task = new TaskKernelParam(new String[] { "a", "b" }, "shmmax");
        assertFalse(task.performTask());
        assertEquals(2, task.getResultSet().getResult("b").getStatus());
        assertEquals("Operation 'performVerification' is not supported on this platform",
            task.getResultSet().getErrors().get(0).getErrorMessage());
    }

    @Test
    public void ipmpIsNotSupported()
    {
        try
        {
            // Unlike the kernel-parameter task, the IPMP task throws instead of returning false,
            // and the message names performTask.
            new sTaskCheckIPMPSettings(new String[] { "a" }, true).performTask();
            fail("IPMP");
        }
        catch (UnsupportedOperationException e)
        {
            assertTrue(e.getMessage().contains("'performTask'"));
        }
    }

    @Test
    public void ntpDaemonNames()
    {
        sTaskNTP ntp = new sTaskNTP();
        assertEquals(Arrays.asList("ntpd", "W32Time"), ntp.getNTPDaemonNames());
        // The property replaces only the first name while W32Time stays. The finally block clears
        // the property so that later tests see the default list.
        System.setProperty("CV_NTP_DAEMON_NAME", "chronyd");
        try
        {
            assertEquals(Arrays.asList("chronyd", "W32Time"), ntp.getNTPDaemonNames());
        }
        finally
        {
            System.clearProperty("CV_NTP_DAEMON_NAME");
        }
    }
}
