package oracle.ops.verification.framework.engine.task;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;
import oracle.ops.verification.framework.util.sCommandsUtil;

/**
 * Checks that the SCAN name resolves consistently. The nsswitch.conf hosts lines must agree across
 * nodes. The addresses nslookup reports on the local host must equal those from
 * InetAddress.getAllByName.
 */
public class sTaskNameService
{
  private String[]            m_nodeList    = null;
  private String              m_scanName    = null;
  private ResultSet           m_resultSet   = null;
  private sCommandsUtil       m_cmdsUtil    = null;
  private TaskNameService     m_tns         = null;

  /**
   * Message bundle.
   */
  private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

  // system line separator
  final static String   LSEP            = System.getProperty("line.separator");

  /**
   *  Constructor used to create the TaskNameService
   */
  public sTaskNameService(String[]        nodeList,
                          String          scanName,
                          ResultSet       resultSet,
                          TaskNameService tns) {

    m_nodeList      = nodeList;
    m_scanName      = scanName;
    m_resultSet     = resultSet;
    m_tns           = tns;
  }

  public boolean performTask()
  {

    GlobalExecution               globalExec        = new GlobalExecution();
    ResultSet                     nameSrvcRsltSet   = new ResultSet();
    String                        nameServiceHost   = null;
    boolean                       DNSbeforeNIS      = false;
    boolean                       nsswitchError     = false;
    List<String>                  nsIPAddrs         = new ArrayList<String>();

    m_cmdsUtil = new sCommandsUtil();

    String  cmdSpec       = null;
    String  hostsLine     = null;

    if(Trace.isTraceEnabled())
    {
      Trace.out("ENTRY: scan name '" + m_scanName + "'");
    }

    // identify which OS we are on
    NativeSystem nativeSystem = new SystemFactory().CreateSystem();

    // querying name services only makes sense on Unix platforms
    if(!nativeSystem.isUnixSystem())
    {
      // Returns true on non-Unix systems without adding any result.
      return true;
    }

    ReportUtil.sureprintln(LSEP + s_msgBundle.getMessage("4655", false, new String[]{m_scanName}));
 
    // first retrieve all name_service lines from all nodes
    cmdSpec = m_cmdsUtil.getGrep() +                              // grep
              " hosts: " + m_cmdsUtil.getNsswitch() + " | " +
              m_cmdsUtil.getAwk() +                               // awk
              " '{print $1,$2,$3,$4,$5,$6,$7,$8,$9}'";

    if(Trace.isTraceEnabled())
    {
      Trace.out("Command Syntax: \n" + cmdSpec);
    }

    ResultSet switchRsltSet = new ResultSet();
    Hashtable<String, String> nsswitchOutput = globalExec.runExeWithOutput(m_nodeList,
                                                           cmdSpec,
                                                           switchRsltSet);
    String output = null;
    String cmdOutput = null;
    String exitStat = null;
    String outLine = null;

    //parse output
    for (String node : m_nodeList)
    {
      // get output specific to this node
      output = nsswitchOutput.get(node);
      // get the cmd output 
      cmdOutput = VerificationUtil.fetchVerificationValue(output);
      exitStat = VerificationUtil.fetchVerificationResult(output);
      // A node whose grep fails is only traced. It neither sets the baseline nor is compared with
      // it.
      if (exitStat != null && exitStat.contentEquals("0"))
      {
        Trace.out(5,"grep nsswitch.conf cmd succeeded on node: " + node );
        
        ////////////////////////////////////
        // parse through each line of output
        ////////////////////////////////////
        String  nsswitchOutputLines[] = VerificationUtil.string2strArr(
        cmdOutput, VerificationUtil.LINE_SEPARATOR);

        for (int i = 0; i < nsswitchOutputLines.length; ++i)
        {
          // get each line of output
          outLine = nsswitchOutputLines[i];
          Trace.out(1,"nsswitch.conf line: " + outLine);

          // look for comment line char
          if (outLine.charAt(0) == '#')
            continue;
         
          // look for output beginning with 'hosts:'
          if (outLine.startsWith("hosts:"))
          {
            // hostsLine is shared across nodes, so the first node in m_nodeList that returns a
            // hosts: line sets the baseline. Only the first hosts: line of each node is used.
            if (hostsLine == null)
            {
              // store the local host's value as the base value
              hostsLine = outLine;
              break;  // break out of for-loop
            }
            else
            {
              // A mismatch is recorded but the loop goes on, so every differing node is reported
              // before the return below.
              if (!(hostsLine.equalsIgnoreCase(outLine)))
              {
                ErrorDescription errDesc = new ErrorDescription("4661",
                new String[]{ node }, s_msgBundle );
                ReportUtil.printError(errDesc.getErrorMessage());
                m_resultSet.addResult(node, 3 );
                m_resultSet.addErrorDescription(errDesc);
                nsswitchError = true; // set flag to true to exit later
              }
              break;
            }
          }
        } // END for-loop
      } // END if - successful cmd exit status
      else
      {
        Trace.out(5,"grep nsswitch.conf cmd failed on node: " + node );
      }
    } // END ForEach loop


    // don't continue if errors
    if (nsswitchError) return false;
   
    ////////////////
    // determine which one is specified first: dns or nis
    ////////////////
    boolean foundDNS=false;
    boolean foundNIS=false;
    // If no node returned a hosts line, the tokenizer is empty and DNSbeforeNIS stays false.
    StringTokenizer st = new StringTokenizer(hostsLine == null ? "" : hostsLine);

    // walk through line looking for first match of 'dns' or 'nis'.  Whichever 
    // comes first is the naming service host
    while (st.hasMoreTokens())
    {
      String lineToken = st.nextToken();
      if (lineToken.equalsIgnoreCase("dns"))
        foundDNS = true;
      if (lineToken.equalsIgnoreCase("nis"))
        foundNIS = true;
      // The first dns or nis token decides. "hosts: files dns nis" sets DNSbeforeNIS, while
      // "hosts: nis dns" and "hosts: files" leave it false.
      if (foundDNS && !foundNIS)
      {
        // exit because we've found DNS before NIS
        DNSbeforeNIS = true;
        break;
      }  
      else if (foundNIS)
        // we've found NIS 
        break;
      // otherwise, go to the next token
    } // end while has moreTokens
    Trace.out(5,"DNSbeforeNIS is: " + DNSbeforeNIS );


    ////////
    // get nslookup output from the local host
    ////////
    // what's local host name
    try
    {
       nameServiceHost = VerificationUtil.getLocalHost();
    }
    catch(UnknownHostException uhe)
    {
       Trace.out("UNKNOWNHOSTEXCEPTION: Local node not found: " + uhe.getMessage());
       // The fallback name is still used as the target node, as the key for reading nslookup
       // output, and for the results recorded below.
       nameServiceHost = "localnode";  
    }

    // get nslookup command-line options
    cmdSpec = m_cmdsUtil.getNslookup() + " " +
              m_scanName;

    if(Trace.isTraceEnabled())
    {
      Trace.out("Running CMD: " + cmdSpec + "\n on Node: " + nameServiceHost);
    }

    Hashtable<String, String> nsLookupOutput = globalExec.runExeWithOutput(
        new String[]{ nameServiceHost }, // run on the local host only
        cmdSpec,                            // command syntax
        nameSrvcRsltSet                     // result set
    );

    // look up output for this node
    output = nsLookupOutput.get(nameServiceHost);
    // get the cmd output 
    cmdOutput = VerificationUtil.fetchVerificationValue(output);
    // get the cmds exit status
    exitStat = VerificationUtil.fetchVerificationResult(output);

    if (exitStat != null && exitStat.contentEquals("0"))
    {
      Trace.out(5,"nslookup command succeeded" );
    
      String nsLookupOutputLines[] = VerificationUtil.string2strArr
          (cmdOutput, VerificationUtil.LINE_SEPARATOR);

      for (int i = 0; i < nsLookupOutputLines.length; ++i)
      {
        // get each line of output
        outLine = nsLookupOutputLines[i];
        Trace.out(5,"nslookup outputLine: \n" + outLine );
          
        StringTokenizer st2 = new StringTokenizer(outLine);
        // 1st string should be 'Name:'
        String lineTag = st2.nextToken();
        Trace.out(5,"Looking for 'Name:' in '" + lineTag + "'" );

        // A matching Name: line must be followed directly by its Address: line, and the ++i below
        // consumes that line. startsWith lets a fully qualified name such as scan.example.com
        // match a SCAN name of scan.
        if (lineTag.startsWith("Name:"))
        {
          // grab the name next
          String name = st2.nextToken();

          // verify the Name: is the scan name
          if (name.startsWith(m_scanName))
          {
            // go to the second line of output
            outLine = nsLookupOutputLines[++i];
            Trace.out(5,"nslookup outputLine2: \n" + outLine );
            StringTokenizer st3 = new StringTokenizer(outLine);

            // 1st string should be 'Address:'
            lineTag = st3.nextToken();
            Trace.out(5,"Looking for 'Address:' in '" + lineTag + "'" );

            if (lineTag.startsWith("Address:"))
            {
              String lineVal = st3.nextToken();
              nsIPAddrs.add(lineVal);
              Trace.out(5,"Adding name: '" + name + "'" +
                          " and IP addr: '" + lineVal + "'" +
                          " from nslookup");
            } 
          } // if Name

          // go to next ++i
        } // end if - contains Name
      } // end for loop
    } // end if

    // if no IP addresses found, then add error and return
    if (nsIPAddrs.size() == 0)
    {
      // Reached both when nslookup failed and when it returned no matching Name/Address pair.
      ErrorDescription errDesc = new ErrorDescription(
        "4664",                                 // error-id
        new String[] {m_scanName},              // arguments
        s_msgBundle);                           // message bundle

      ReportUtil.printError(errDesc.getErrorMessage());
      m_resultSet.addResult(nameServiceHost, 3 );
      m_resultSet.addErrorDescription(errDesc);
      return false;
    }

    ////////////////
    // get InetAddresses from the by-scan-name method
    ////////////////
    InetAddress[] addrList;
    try
    {
      addrList = InetAddress.getAllByName(m_scanName);
    }
    catch(UnknownHostException uhe2)
    {
      Trace.out("UNKNOWNHOSTEXCEPTION: InetAddress.getAllByName() failed: " 
          + uhe2.getMessage());

      ErrorDescription errDesc = new ErrorDescription(
        "4664",                                 // error-id
        new String[] {m_scanName},              // arguments
        s_msgBundle);

      // Unlike the nslookup case, this failure records result 2 and prints nothing.
      m_resultSet.addResult(nameServiceHost, 2 );
      m_resultSet.addErrorDescription(errDesc);
      return false;
    }
    List<String> inetIPAddrs = new ArrayList<String>();

    for(InetAddress inAddr : addrList)
    {
      // get the IP address making sure to remove any leading forward slash
      StringTokenizer inetst = new StringTokenizer(inAddr.toString(), "/");
      String inetAddrVal = inetst.nextToken();
      // we are interested in second value given there is should only be one "/"
      if (inetst.hasMoreTokens())
        inetAddrVal = inetst.nextToken();
      Trace.out(5,"Adding InetAddr: '" + inetAddrVal + "'");
      inetIPAddrs.add(inetAddrVal);
    }


    ////////////////
    // Compare name-service and inet addresses
    ////////////////
    ReportUtil.writeColHeaders(
      ReportUtil.SCANNAME,
      ReportUtil.IPADDR,
      ReportUtil.STATUS,
      ReportUtil.COMMENT
    );

    String status;
    String comment;
    boolean  diffDNSNIS=false;
    List<String> track_nsIPAddrs = new ArrayList<String>(); // keep track of where left-overs are
    track_nsIPAddrs.addAll(nsIPAddrs);

    // Matched addresses are removed from inetIPAddrs, so whatever remains there is reported below
    // as missing from nslookup. An address that nslookup lists twice matches only once. The second
    // copy fails because the first already removed it.
    for (String ipAddr : nsIPAddrs)
    {
      Trace.out(5,"Checking ipAddr: '" + ipAddr + "'");
      // if both DNS/NIS lookups succeeded and matched
      if (inetIPAddrs.size() != 0 && inetIPAddrs.contains(ipAddr))
      {
        comment = "";
        status = ReportUtil.PASSED;
        // print line out
        ReportUtil.writeRecord(m_scanName, ipAddr, status, comment );
        track_nsIPAddrs.remove(ipAddr);
        inetIPAddrs.remove(ipAddr);
        Trace.out(5,"Match DNS and NIS entry: '" + ipAddr + "'");
      }
      // prepare output and error messages for mismatch
      else 
      {
        // else prepare error for differing sets
        Trace.out(5,"DNS and NIS do not match for: '" + ipAddr + "'"); 
        comment = s_msgBundle.getMessage( "4659", false );
        status = ReportUtil.FAILED;
        // print line out
        ReportUtil.writeRecord(m_scanName, ipAddr, status, comment );
        diffDNSNIS = true;
        track_nsIPAddrs.remove(ipAddr);
        // add error
        ErrorDescription errDesc = new ErrorDescription(
            "4657",                         // error-id
            new String[] {m_scanName, ipAddr },  // arguments
            s_msgBundle);                   // message bundle
        m_resultSet.addResult(nameServiceHost, 3 );
        m_resultSet.addErrorDescription(errDesc);
        // In verbose mode the table row carries the message. Otherwise the error text is printed
        // as well.
        if (!ReportUtil.isVerbose())
          ReportUtil.printError(errDesc.getErrorMessage());
      }
    }
    // report inet addresses that nslookup did not return
    for (String nisAddr : inetIPAddrs)
    {
      Trace.out(5,"No DNS entry for NIS: '" + nisAddr + "'"); 
      comment = s_msgBundle.getMessage("4660", false);
      status = ReportUtil.FAILED;
      // print line out
      ReportUtil.writeRecord(m_scanName, nisAddr, status, comment );
      diffDNSNIS = true;
      // add error
      ErrorDescription errDesc = new ErrorDescription(
          "4657",                         // error-id
          new String[] {m_scanName, nisAddr },  // arguments
          s_msgBundle);                   // message bundle
      m_resultSet.addResult(nameServiceHost, 3 );
      m_resultSet.addErrorDescription(errDesc);
      if (!ReportUtil.isVerbose())
        ReportUtil.printError(errDesc.getErrorMessage());
    }

    // print summary error with status passed and failed
    if (diffDNSNIS)
    {
      // One summary error goes on all nodes: 4663 unless dns came before nis in the hosts line,
      // otherwise 4664.
      if (DNSbeforeNIS == false)
      {
        ErrorDescription errDesc = new ErrorDescription(
            "4663",                         // error-id
            s_msgBundle);                   // message bundle
        
        m_resultSet.addResult(m_nodeList, 3 );
        m_resultSet.addErrorDescription(m_nodeList, errDesc);
      }
      else
      {
        ErrorDescription errDesc = new ErrorDescription(
            "4664",        // error-id
            new String[] {m_scanName},     // arguments
            s_msgBundle);  // message bundle
        m_resultSet.addResult(m_nodeList, 3 );
        m_resultSet.addErrorDescription(m_nodeList, errDesc);
      }
      return false;
    }
    
    //Nslookup Succeed and all IP address from Nslookup and Inetaddress are consistent.
    m_resultSet.addResult(m_nodeList, 1);
    return true;
  }

}
