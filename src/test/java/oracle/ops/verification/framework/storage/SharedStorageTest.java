/*
 * Tests how storage is found to be shared across nodes. Each node's folder gets symbolic links to
 * disk image files or to a directory. VerificationUtil then resolves a path on each node, and
 * VerifyStorage decides whether the storage found is the same on all of them. The file also checks
 * the fixed mappings from file kinds, names and enums to storage types and to sharing strategies.
 */
package oracle.ops.verification.framework.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

import oracle.cluster.verification.DiskInfoResultSet;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.OracleFileType;
import oracle.cluster.verification.StorageType;
import oracle.ops.verification.StandInClusterFixture;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Implementing StorageConstants brings the TYPE_ constants into scope without qualification.
 */
public class SharedStorageTest implements StorageConstants
{
    @Rule
    public StandInClusterFixture m_cluster = new StandInClusterFixture();

    private File disk(String name, int signature, int partitions) throws Exception
    {
        // Builds a 512-byte master boot record. The signature goes into bytes 440 to 443, most
        // significant byte first, so 0xCAFE0001 becomes CA FE 00 01. Each of the first partitions
        // entries, 16 bytes apart from 446, gets a nonzero type byte at its offset 4, and bytes
        // 510 and 511 hold the 0x55 0xAA boot signature.
        byte[] mbr = new byte[512];
        for (int i = 0; i < 4; i++)
        {
            mbr[440 + i] = (byte) (signature >> (24 - 8 * i));
        }
        for (int i = 0; i < partitions; i++)
        {
            mbr[446 + 16 * i + 4] = 0x07;
        }
        mbr[510] = 0x55;
        mbr[511] = (byte) 0xAA;
        return Files.write(new File(m_cluster.m_dir, name).toPath(), mbr).toFile();
    }

    private void link(String node, String name, File target) throws Exception
    {
        // Calling node() registers the node and gives back its folder. The link is then placed at
        // node/name under that folder's parent and points at the given image or directory.
        Files.createSymbolicLink(new File(m_cluster.node(node).getParentFile(), node + "/" + name).toPath(),
            target.toPath());
    }

    private Map<String, StorageInfo> storages(String[] nodes, String path) throws Exception
    {
        Map<String, StorageInfo> storages = new HashMap<String, StorageInfo>();
        // Only entries with status 1 are kept, so nodes where the path did not resolve are missing
        // from the map that isShared receives.
        for (PathDiskInfo info : VerificationUtil.getDiskInfoForPath(nodes, path).getPathInfoList())
        {
            if (info.getStatus() == 1)
            {
                storages.put(info.getNode(), info.getStorageInfo());
            }
        }
        return storages;
    }

    @Test
    public void diskLinkedFromEveryNodeIsShared() throws Exception
    {
        // The image has two partitions and signature 0xCAFE0001, and each node's row is expected
        // to show that signature in hex.
        File shared = disk("shared.bin", 0xCAFE0001, 2);
        link("a", "data", shared);
        link("b", "data", shared);
        String out = m_cluster.run("comp", "ssa", "-n", "a,b", "-s", "C:\\data");
        assertEquals(out, 0, m_cluster.m_exitStatus);
        assertTrue(out, out.matches("(?s).*a +Disk +CAFE0001 +passed.*b +Disk +CAFE0001 +passed.*"));
    }

    @Test
    public void differentDisksOrMissingPathAreNotShared() throws Exception
    {
        File one = disk("one.bin", 1, 1);
        File two = disk("two.bin", 2, 1);
        File dir = new File(m_cluster.m_dir, "fs");
        dir.mkdir();
        link("a", "data", one);
        link("a", "other", two);
        link("a", "mixed", one);
        link("b", "data", two);
        link("b", "other", one);
        link("b", "mixed", dir);
        // The data link points a and b at different images, and the mixed link points a at an
        // image but b at a directory. Neither counts as shared.
        assertFalse(new VerifyStorage().isShared(storages(new String[] { "a", "b" }, "data")));
        assertFalse(new VerifyStorage().isShared(storages(new String[] { "a", "b" }, "mixed")));

        m_cluster.node("c");
        m_cluster.node("d");
        // Nodes c and d are registered with no data link. The first entry (a) resolves with status
        // 1 and the second (c) gets status 2. Each failing node gets its own error, so the second
        // error does not name c.
        DiskInfoResultSet rs = VerificationUtil.getDiskInfoForPath(new String[] { "a", "c", "d" }, "\\data");
        assertEquals(1, rs.getPathInfoList().get(0).getStatus());
        assertEquals(2, rs.getPathInfoList().get(1).getStatus());
        assertTrue(rs.getErrors().get(0).getErrorMessage().startsWith("PRVG-5501 : Path \"\\data\""));
        assertTrue(rs.getErrors().get(0).getErrorMessage().contains("\"c\""));
        assertFalse(rs.getErrors().get(1).getErrorMessage(), rs.getErrors().get(1).getErrorMessage().contains("\"c\""));
    }

    @Test
    public void directoryLinkedFromEveryNodeIsASharedFileSystem() throws Exception
    {
        File dir = new File(m_cluster.m_dir, "fs");
        dir.mkdir();
        link("a", "oracle", dir);
        link("b", "oracle", dir);
        // A path with a leading slash resolves as well. A directory linked from both nodes has
        // type TYPE_FILESYSTEM and counts as shared.
        Map<String, StorageInfo> storages = storages(new String[] { "a", "b" }, "/oracle");
        assertEquals(TYPE_FILESYSTEM, storages.get("a").getType());
        assertTrue(new VerifyStorage().isShared(storages));
    }

    @Test
    public void emptyPathOrNodeListIsAnError() throws Exception
    {
        try
        {
            // An empty path throws, while an empty node list returns a result whose first error
            // starts with PRVG-10530.
            VerificationUtil.getDiskInfoForPath(new String[] { "a" }, "");
            fail("empty path");
        }
        catch (InvalidPathException e)
        {
            assertTrue(e.getMessage().contains("empty"));
        }
        assertTrue(VerificationUtil.getDiskInfoForPath(new String[0], "data").getErrors().get(0)
            .getErrorMessage().startsWith("PRVG-10530"));
    }

    @Test
    public void storageTypeRules() throws Exception
    {
        // TYPE_OCFS appears twice in both arrays. SI_SOFTWARE also allows TYPE_FILESYSTEM, which
        // RAC data files reject.
        assertArrayEquals(new int[] { TYPE_DISK, TYPE_ACFS, TYPE_OCFS, TYPE_OCFS },
            sStorageUtil.getSupportedFileTypes(OracleFileType.RAC_DATA_FILES));
        assertArrayEquals(new int[] { TYPE_DISK, TYPE_ACFS, TYPE_OCFS, TYPE_OCFS, TYPE_FILESYSTEM },
            sStorageUtil.getSupportedFileTypes(OracleFileType.SI_SOFTWARE));
        assertTrue(sStorageUtil.isValidStorageType(TYPE_FILESYSTEM, OracleFileType.RAC_SOFTWARE));
        assertFalse(sStorageUtil.isValidStorageType(TYPE_FILESYSTEM, OracleFileType.RAC_DATA_FILES));
        assertEquals(TYPE_VXVOLUME, sStorageUtil.getTypeByStr("VXVOLUME"));
        // TYPE_OCFS has no StorageType of its own and maps to UNKNOWN.
        assertEquals(StorageType.UNKNOWN, sStorageUtil.getTypeEnum(TYPE_OCFS));
        assertEquals(StorageType.ACFS, sStorageUtil.getTypeEnum(TYPE_ACFS));
        // The count is read from the image's boot record: two entries are written, so two are
        // counted.
        assertEquals(2, sStorageUtil.getNumDiskPartitions(
            new VerifyStorage().getDiskInfo("a", disk("d.bin", 3, 2).getPath()).getStorageInfo()));
        try
        {
            sStorageUtil.getTypeByStr("TAPE");
            fail("unknown type");
        }
        catch (StorageException e)
        {
            // An unknown name, like a type with no strategy below, throws a StorageException whose
            // message is null.
            assertEquals(null, e.getMessage());
        }
        assertTrue(sStrategyProvider.getSharedVerifyStrategy(TYPE_DISK) instanceof sDiskSharedVerifyStrategy);
        assertTrue(sStrategyProvider.getSharedVerifyStrategy(TYPE_OCFS) instanceof FSSharedVerifyStrategy);
        try
        {
            sStrategyProvider.getSharedVerifyStrategy(TYPE_NFS);
            fail("unsupported type");
        }
        catch (StorageException e)
        {
            assertEquals(null, e.getMessage());
        }
    }
}
