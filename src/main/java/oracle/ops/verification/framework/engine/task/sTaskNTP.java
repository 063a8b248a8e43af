/*
 * Platform variant of the NTP helper in which only daemon-name lookup works. getNTPDaemonNames
 * reads an optional system property, falls back to ntpd and always appends W32Time, while
 * getNTPDaemonName takes the first entry. The remaining public methods, apart from
 * isNTPQSupported, throw UnsupportedOperationException through throwUOException.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.ArrayList;
import java.util.List;

class sTaskNTP
{

  /**
   * Assigned only here, so isNTPQSupported always returns false.
   */
  private boolean m_isNTPQSupported=false;
  final String NTP_DAEMON_NAME = "ntpd";

  // system property used to set the ntpd daemon name in CVU config file
  final String CV_NTP_DAEMON_NAME = "CV_NTP_DAEMON_NAME";
  
  private void throwUOException(String method) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException("Operation '" + method + "' is not supported on this platform");
  }

  public String getNTPConfigFile()
  {
    throwUOException("getNTPConfigFile");
    // Never reached, because throwUOException always throws; the return only satisfies the
    // compiler, as in the other throwing methods.
    return null;
  }
 
  public List<String> getNTPDaemonNames()
  {
    ArrayList<String> retList = new ArrayList<String>();
    
    // check for a value in the system property
    String dmn = System.getProperty(CV_NTP_DAEMON_NAME);
    // A blank or whitespace-only property counts as unset, giving ntpd, W32Time; a value of
    // chronyd gives chronyd, W32Time.
    if(dmn != null && dmn.trim().length() > 0)
    {
      // System.getProperty() is not null, so return value
      retList.add(dmn);      
    }
    else
    { 
      // add default value
      retList.add(NTP_DAEMON_NAME);
    }
        
    // add W32Time to the return list
    retList.add("W32Time");
    
    return retList;
  }

  public String getNTPDaemonName()
  {
    // The list always has two entries, so index 0 exists and holds either the property value or
    // ntpd.
    return getNTPDaemonNames().get(0);
  }
  
  public String getNTPQueryCommand()
  {
    throwUOException("getNTPQueryCommand");
    return null;
  }

  public String getNTPDCommandLine(String queryType)
  {
    throwUOException("getNTPCommandLine");
    return null;
  }

  public String getNTPDBootConfigFile()
  {
    throwUOException("getNTPDBootConfigFile");  
    return null;
  }
  
  public String getNTPDSlewingOption()
  {
    throwUOException("getNTPDSlewingOption");
    return null;
  }
  
  public String[] parseNTPQueryOutput(String ntpqOutput)
  {
    throwUOException("getNTPQueryOutput");
    return null;
  }
  
  public String getIDFromNTPOutput(String tsline)
  {
    throwUOException("getIDFromNTPOutput");
    return null;
  }
      
  public float getNTPOffsetLimit()
  {
    throwUOException("getNTPOffSetLimit");
    return 0.0f;
  }
  
  public boolean parseNTPDCommandLine(String cmdline, String queryType)
  {
    throwUOException("parseNTPDCommandLine");
    return false;
  }

  public boolean isNTPQSupported()
  {
    return m_isNTPQSupported;
  }
  
  public String getCfgFileToSearch()
  {
    throwUOException("getCfgFileToSearch");
    return "Unsupported on NT";
  }
}
