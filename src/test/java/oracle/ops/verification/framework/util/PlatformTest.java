/*
 * Tests the platform helpers of sVerificationUtil: which OS and architecture are accepted, where
 * the XML data paths come from, the OCFS condition read from the local registry, and how OLR
 * properties are read per node and for the local host.
 */
package oracle.ops.verification.framework.util;

import static oracle.ops.verification.StandInClusterFixture.OLR;
import static oracle.ops.verification.StandInClusterFixture.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

import oracle.cluster.verification.util.XmlFilePathException;
import oracle.ops.verification.StandInClusterFixture;
import oracle.ops.verification.framework.engine.Result;

public class PlatformTest
{
    @Rule
    public StandInClusterFixture m_cluster = new StandInClusterFixture();

    @Test
    public void onlyWindowsOnAmd64IsSupported()
    {
        // Only a Windows name with amd64 passes. x86 fails, and Linux fails even with AMD64.
        assertTrue(sVerificationUtil.checkPlatform("Windows Server 2019", "amd64"));
        assertFalse(sVerificationUtil.checkPlatform("Windows Server 2019", "x86"));
        assertFalse(sVerificationUtil.checkPlatform("Linux", "AMD64"));
        assertTrue(sVerificationUtil.checkPlatformOS("Windows 10"));
        assertFalse(sVerificationUtil.checkPlatformOS("Linux"));
    }

    @Test
    public void xmlPaths() throws Exception
    {
        // The test runs only when neither variable is set. In that case the software XML path
        // throws an error naming CV_SOFTWARE_XML, while the OS compatibility path falls back to a
        // file under the CV home.
        Assume.assumeTrue(System.getenv("CV_SOFTWARE_XML") == null && System.getenv("CV_OSVERCOMPAT_XML") == null);
        try
        {
            sVerificationUtil.getCompSoftwareConfigXmlPath();
            fail("no CV_SOFTWARE_XML");
        }
        catch (XmlFilePathException e)
        {
            assertTrue(e.getMessage().contains("CV_SOFTWARE_XML"));
        }
        assertEquals(VerificationUtil.getCVHome() + "cv/cvdata/usm_oscompat.xml",
            sVerificationUtil.getOSVersionCompatXmlPath());
    }

    @Test
    public void ocfsConditionFollowsTheLocalRegistry() throws Exception
    {
        String local = StandInClusterFixture.localHost();
        m_cluster.node(local);
        // Without the ocfs service key the condition is false. A Start value of 2 makes it true,
        // the name matches regardless of case, and ASM stays false.
        assertFalse(sVerificationUtil.evaluateCondition("OCFS"));
        m_cluster.node(local, key("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\ocfs", "Start", 2));
        assertTrue(sVerificationUtil.evaluateCondition("ocfs"));
        assertFalse(sVerificationUtil.evaluateCondition("ASM"));
    }

    @Test
    public void olrPropertyAndHaHome() throws Exception
    {
        m_cluster.node("a", key(OLR, "crs_home", "C:\\grid"));
        // The same Result is passed in each time and takes its status from the latest call. It is
        // 1 when the property is found, 3 when the property is absent, and 2 when node b has no
        // OLR key, with an error naming crs_home.
        Result result = new Result();
        assertEquals("C:\\grid", sVerificationUtil.getOLRPropertyValue("a", "crs_home", result, true));
        assertEquals(1, result.getStatus());
        assertNull(sVerificationUtil.getOLRPropertyValue("a", "version", result, true));
        assertEquals(3, result.getStatus());
        m_cluster.node("b");
        assertNull(sVerificationUtil.getOLRPropertyValue("b", "crs_home", result, true));
        assertEquals(2, result.getStatus());
        assertTrue(result.getErrors().get(0).getErrorMessage().contains("crs_home"));

        m_cluster.node(StandInClusterFixture.localHost());
        try
        {
            // With no OLR key on the local host this call throws, with a message containing Olr.
            // Once crs_home is set, the call returns it.
            sVerificationUtil.getHAHomeWithException();
            fail("no OLR key");
        }
        catch (HAHomeNotFoundException e)
        {
            assertTrue(e.getMessage().contains("Olr"));
        }
        m_cluster.node(StandInClusterFixture.localHost(), key(OLR, "crs_home", "C:\\grid"));
        assertEquals("C:\\grid", sVerificationUtil.getHAHomeWithException());
    }
}
