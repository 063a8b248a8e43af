/*
 * Builds a Windows cmd command line that reports the free bytes for a location and, when a drive
 * letter can be taken from it, adds volume details from diskpart. It then turns the command's
 * output into values chosen by the int selectors. getCommand must run first: it records the
 * location and its drive, which getData returns directly for mount point and file system requests.
 * getData parses the free bytes once per distinct output string, converts them to megabytes and
 * serves later requests from the cached fields.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.cluster.verification.StorageSize;
import oracle.cluster.verification.StorageUnit;
import oracle.ops.mgmt.trace.Trace;

public class sTaskFreeSpace
  {
    /**
     * Selector values for getData's dataRequested; text selectors default to UNKNOWN and numeric
     * ones to 0.
     */
    public static final int fileSystem = 0;
    public static final int diskType   = 1;
    public static final int diskSpace  = 2;
    public static final int usedSpace  = 3;
    public static final int freeSpace  = 4;
    public static final int percntUse  = 5;
    public static final int mountPoint = 6;
  
    /**
     * getCommand joins these fragments with & so cmd runs them in sequence. They write scratch
     * files t, t2, d.t and d.o in the working directory and gather the matching lines in tmp.txt,
     * which the final type prints as the command's output.
     */
    private static String freePrefix = "dir /-C ";
    private static String freeSuffix = " >t &findstr bytes t>t2 &findstr free t2>tmp.txt";
    private static String volPrefix = " &echo select volume="; 
    private static String volSuffix = " >d.t &echo detail partition>>d.t &diskpart /s d.t >d.o &findstr * d.o>>tmp.txt"; 
    private static String clnDskFil = " &del t t2 d.t d.o"; 
    private static String finalResult = " &type tmp.txt";
  
    private TaskFreeSpace m_freeTask;
    private TaskContainerFreeSpace m_conTask;
    private String m_location;
    private String m_locdevice;
    private String m_disktype = "UNKNOWN";
    private double m_freespace = 0;
    private double m_diskspace = 0;
    private double m_usedspace = 0; 
    /**
     * Together with m_savedCmdOutPut, caches the last parse so repeated getData calls on the same
     * text skip reparsing.
     */
    private boolean parsedData = false; 
    private String  m_savedCmdOutPut = null;
 
    /**
     * Constructor for a TaskFreeSpace task
     */
    public sTaskFreeSpace(TaskFreeSpace genTask)
    {
      m_freeTask = genTask;
    }

    /**
     * Constructor for a TaskContainerFreeSpace task
     */
    public sTaskFreeSpace(TaskContainerFreeSpace genTask)
    {
      m_conTask = genTask;
    }

    /**
     * Default Constructor
     */
    public sTaskFreeSpace()
    {
    }

    /**
     * Get the command to execute
     */
    public String getCommand(String location)
      {
        String command = null;

        // set global variable location
        m_location = location;
        // Kept in a field because getData later returns it for mountPoint and fileSystem; for
        // example, location C:\app gives C.
        m_locdevice = getMntPoint(location);

        if (Trace.isLevelEnabled(2)) Trace.out("ENTRY");

        // check to see if we found the mount point for this disk device
        if (m_locdevice.contentEquals("UNKNOWN"))
        {
          if (Trace.isLevelEnabled(1)) Trace.out("Did not find location device.");
          command = freePrefix + location + freeSuffix + finalResult; 
          if (Trace.isLevelEnabled(1)) Trace.out("Windows CMD is: " + command);
          return command;
        }

        // For C:\app this selects volume=C in a diskpart script and appends its partition details
        // to tmp.txt.
        command = freePrefix + location + freeSuffix + volPrefix + m_locdevice +
                volSuffix + clnDskFil + finalResult; 
        if (Trace.isLevelEnabled(1)) Trace.out("Windows CMD is: " + command);
        return command;
      }
  
      /**
       * Get data from the command output text
       */
    public String getData (String cmdoutput, int dataRequested)
    {
      String unknown = "UNKNOWN";
      String zero = "0";
      String returnData; 
      
      if (Trace.isLevelEnabled(2)) Trace.out("ENTRY");
       
      // set the default return value according to the data requested 
      switch (dataRequested)
      {
        case fileSystem:
        case diskType:
        case percntUse:
        case mountPoint:
          returnData = unknown;
        break;
              
        default:
          returnData = zero;
        break;    
      } 
        
      if (Trace.isLevelEnabled(5))
      {
        Trace.out("\nLine(s): " + cmdoutput + "\ndataReqested: " + dataRequested + "\n");
      }
  
      //short-cut for mount point
      if (dataRequested == mountPoint || dataRequested == fileSystem)
      {
        return m_locdevice; 
      }
  
      // check if we have already parsed output; if so, return data immediately
      if (m_savedCmdOutPut != null && !m_savedCmdOutPut.equalsIgnoreCase(cmdoutput))
        parsedData = false;
      if (!parsedData)
      {
        Trace.out("Parsing freespace data." );
        parsedData = true;
        m_savedCmdOutPut = cmdoutput;

        // This value is in bytes
        m_freespace = Double.parseDouble(cmdoutput);

        StorageSize ssFreeSpace = new StorageSize(m_freespace,StorageUnit.BYTE);
        m_freespace = ssFreeSpace.sizeIn(StorageUnit.MBYTE);
        
        if (dataRequested == freeSpace)
        {
          returnData = Double.toString(m_freespace);
        }

        if (Trace.isLevelEnabled(1))
        {
          Trace.out("Storage collected for location: " + m_location +
              "\n  MountPoint: " + m_locdevice +
              "\n  DiskType:   " + m_disktype +
              "\n  DiskSpace:  " + m_diskspace +
              "\n  FreeSpace:  " + m_freespace);
        }
      }
      if (Trace.isLevelEnabled(2)) Trace.out("EXIT");
      
      // return values if they are already parsed
      switch (dataRequested)
      {
        case diskType:
          return m_disktype;
    
        case diskSpace:
          return Double.toString (m_diskspace);
    
        // This value is given in MB
        case usedSpace:
          // Both operands are in megabytes, so the difference is too.
          return Double.toString (m_diskspace - m_freespace);
    
        // This value is given in MB
        case freeSpace: 
          return Double.toString (m_freespace);
    
        // ratio of free space to disk space
        case percntUse:
          return Double.toString (m_freespace / m_diskspace);
            
        // mountPoint and fileSystem returned earlier; any unrecognised selector gets UNKNOWN.
        default:
          return unknown;
      }
    }
  
    public String getMntPoint(String path)
    {
      String unknown = "UNKNOWN";
      String mountPnt = null;
   
      if (Trace.isLevelEnabled(2)) Trace.out("ENTRY");
  
      try
      {
          // tokenize on colon
	      StringTokenizer st = new StringTokenizer(path, ":");
  
	      // The first colon-separated token is returned, so C:\app yields C and a path with no
	      // colon comes back whole; an empty path, or one made only of colons, has no token and
	      // yields UNKNOWN.
	      mountPnt = st.nextToken();
          if (Trace.isLevelEnabled(1)) Trace.out("\nGetting mount point"
                 + " (" + mountPnt + ")" + " from location device path: " + path);
  
          return mountPnt;
      }
      catch (NoSuchElementException nse)
      {
        Trace.out("\nNSE from location device path: " + path);
        return unknown;
      }
    }
}
