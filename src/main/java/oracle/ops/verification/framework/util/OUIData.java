package oracle.ops.verification.framework.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.ops.mgmt.trace.Trace;

/**
 * The data of an OUI inventory file (ContentsXML/inventory.xml): its homes,
 * the CRS home (the HOME whose CRS attribute is true) and its node list.
 */
public class OUIData
{
    private Element m_crsHome = null;

    private OUIData(Element crsHome)
    {
        m_crsHome = crsHome;
    }

    /**
     * Reads an inventory file.
     * @throws InvalidOUIInventoryDataException if it cannot be read or parsed
     */
    public static OUIData getInstance(String inventoryFile) throws InvalidOUIInventoryDataException
    {
        try
        {
            NodeList homes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(inventoryFile)).getElementsByTagName("HOME");
            for (int i = 0; i < homes.getLength(); i++)
            {
                Element home = (Element) homes.item(i);
                if ("true".equalsIgnoreCase(home.getAttribute("CRS")))
                {
                    return new OUIData(home);
                }
            }
            Trace.out("OUIData:: no CRS home in " + inventoryFile);
            return new OUIData(null);
        }
        catch (Exception e)
        {
            throw new InvalidOUIInventoryDataException("Inventory file '" + inventoryFile
                + "' cannot be read: " + e.getMessage());
        }
    }

    /**
     * The location of the CRS home, or null when the inventory has none.
     */
    public String getCRSHomeLocation()
    {
        return m_crsHome == null ? null : m_crsHome.getAttribute("LOC");
    }

    /**
     * Whether the node list of the CRS home holds the node.
     */
    public boolean isCRSInstalledOnNode(String node)
    {
        if (m_crsHome == null)
        {
            return false;
        }
        NodeList nodes = m_crsHome.getElementsByTagName("NODE");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (((Element) nodes.item(i)).getAttribute("NAME").equalsIgnoreCase(node))
            {
                return true;
            }
        }
        return false;
    }
}
