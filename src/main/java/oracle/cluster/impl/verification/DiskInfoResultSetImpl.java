package oracle.cluster.impl.verification;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.verification.DiskInfoResultSet;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.storage.PathDiskInfo;

/**
 * The disks or file systems a path is on, on each of several nodes: a
 * result set whose per-node results are the nodes' PathDiskInfo.
 */
public class DiskInfoResultSetImpl extends ResultSet implements DiskInfoResultSet
{
    private List<PathDiskInfo> m_pathInfoList = new ArrayList<PathDiskInfo>();
    private String m_path;

    /**
     * An empty result set for a path on the nodes.
     */
    public DiskInfoResultSetImpl(String[] nodeList, String path)
    {
        m_path = path;
    }

    /**
     * Adds the information of the path on a node; it is the node's result.
     */
    public void addPathInfo(PathDiskInfo pathInfo)
    {
        m_pathInfoList.add(pathInfo);
        getResultTable().put(pathInfo.getNode(), pathInfo);
    }

    @Override
    public String getPath()
    {
        return m_path;
    }

    @Override
    public List<PathDiskInfo> getPathInfoList()
    {
        return m_pathInfoList;
    }
}
