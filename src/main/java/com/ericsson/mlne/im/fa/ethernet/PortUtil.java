/*
 * Static helpers that, when automatic switch-port assignment is supported, replace switch port bit
 * positions with the name of the interface each port connects to; otherwise labels and numbers
 * pass through unchanged. A port index is resolved through the SNMP dot1dBasePortIfIndex value to
 * an ifIndex, then to the Interface MBean with that index, whose MocMoi is the label. The
 * constraint builders use these labels to fill enum and bit-integer choices. getPortNo, setEnabled
 * and isEnabled turn a port given as label or number back into a bit position.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public final class PortUtil
{
  public static final String   DISCONNECTED      = "Disconnected";
  private static String        LAG1              = "LAG";
  private static String        LAG2              = "LAG ";
  private static String        MASTER_LAG1       = "Master/LAG";
  private static String        MASTER_LAG2       = "Master/LAG ";
  

  public static String getPortLabel(Integer instance)
  {
    // Example: instance 105 is treated as port 5.
    if (instance > 100)  // instances above 100 are offset by 100
    {
      instance = instance - 100;
    }
    // If no Interface MBean matches the ifIndex, the translated disconnected text is returned
    // instead of a name.
    Integer connectedIfcIdx = getConnectedIfcIdx(instance);
    MOID ConnectedIfcMoid = findConnectedIfc(connectedIfcIdx);
    if (ConnectedIfcMoid == null)
    {
      return TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");
    }
    
    String ifName = "";
    // A failure while reading MocMoi yields an empty label, not the disconnected text.
    try
    {
     ifName = (String)  MgtUtil.getInstance().getMgtService().getAttribute(ConnectedIfcMoid, "MocMoi");
    }
    catch(Exception e)
    {
      //no need to handle just return ""
    }
    
    return ifName;
  }
  

  public static String getPortLabel(String portMoc, String portInstance)
  {
    String portLabel = portMoc + " " + portInstance;
    if (MLNEUtil.isAutoSwPortAssignmentSupported())
    {
      // Example: portMoc "LAG" and instance "3" give "LAG " followed by port 3's interface label;
      // a non-numeric instance makes parseInt throw.
      String lagStr = portMoc.equals(LAG1) ? LAG2 : "";
      portLabel = lagStr + getPortLabel(Integer.valueOf(Integer.parseInt(portInstance)));
    }
    return portLabel;
  }

  /**
   * replace the internal bit index by external port number for the fault message if it require
   * 
   * @param exceptionMsg
   *          message from bundle
   * @return message that will be displayed to user
   */
  public static String getFaultMessage(String exceptionMsg)
  {
    String res = exceptionMsg;
    // The second space-separated word must be a port number, or Integer.valueOf throws; the rest
    // of the original message is replaced by the fixed VLAN text.
    if (MLNEUtil.isAutoSwPortAssignmentSupported() 
        && exceptionMsg.contains("is member of VLAN(s)"))
    {
      String[] words = exceptionMsg.split(" ");
      Integer port = Integer.valueOf(words[1]);      
      res = getPortLabel(port) + " is member of VLAN(s)";
    }
    return res;
  }

  /**
   * this constructing the constraint for a type of AxxEnumConstraint
   * 
   * @param constraint
   * @param bitpos
   * @param label
   * @param description
   * @return
   */
  public static AxxEnumConstraint getConstraint(AxxEnumConstraint constraint, int bitpos, String label, String description)
  {
    if (MLNEUtil.isAutoSwPortAssignmentSupported())
    {
      String lagStr = "";
      // "Master/LAG" is tested first because it also contains "LAG" and would otherwise get only
      // the plain "LAG " prefix.
      if (label.contains(MASTER_LAG1))
      {
        lagStr = MASTER_LAG2;
      }
      else if (label.contains(LAG1))
      {
        lagStr = LAG2;
      }
      
      String newValue = lagStr + getPortLabel(Integer.valueOf(bitpos));
      // Bits whose new label equals DISCONNECTED are not added, so they drop out of the enum
      // choices.
      if (!newValue.equals(DISCONNECTED))
      {
        constraint.addValue(bitpos, newValue, description);
      }
    }
    else
    {
      constraint.addValue(bitpos, label, description);
    }
    return constraint;
  }
  
  
  /**
   * this constructing the constraint for a type of AxxBitIntegerConstraint
   * 
   * @param constraint
   * @param bitpos
   * @param label
   * @param description
   * @return
   */
  public static AxxBitIntegerConstraint getConstraint(AxxBitIntegerConstraint constraint, int bitpos, String label, String description)
  {
    if (MLNEUtil.isAutoSwPortAssignmentSupported())
    {
      String lagStr = "";
      if (description.contains(LAG1))
      {
        // Splitting on "-" and skipping the last segment means "LAG-Port3" gets the LAG prefix
        // while "Port-LAG" does not.
        String[] descriptionArr = description.split("-");
        
        for (int i = 0; i < descriptionArr.length-1; i++)
        {
          if (descriptionArr[i].contains(LAG1))
          {
            lagStr = LAG2;
            break;
          }
        }
      }
      
      String newValue = lagStr + getPortLabel(Integer.valueOf(bitpos));
      if (!newValue.equals(DISCONNECTED))
      {
        // In this mode the description is always replaced by an empty string.
        constraint.addValue(bitpos, newValue, "");
      }
      else
      {
        // A disconnected bit still gets a hidden placeholder entry, so the bit position keeps a
        // value in the constraint.
        constraint.addValue(bitpos, "--DUMMY--", "");
        constraint.setVisible(bitpos, false);
      }
    }
    else
    {
      constraint.addValue(bitpos, label, description);
    }
    return constraint;
  }

  /**
   * This method return the Index 
   * 
   * @param listOfMemberPorts
   * @param memberPort
   * @return
   */
  public static Integer getPortNo(AxxBitInteger listOfMemberPorts, String memberPort)
  {
    Integer portNo = null;
    if (MLNEUtil.isAutoSwPortAssignmentSupported())
    {
      AxxBitIntegerConstraint listOfMemberPortsConstraint = 
        (AxxBitIntegerConstraint) listOfMemberPorts.getConstraint();
      // "-- none --" means no port (null); any other text is taken as a label and resolved to its
      // bit position.
      portNo = memberPort.equals("-- none --") ? null : listOfMemberPortsConstraint.getBitPos(memberPort);
    }
    else
    {
      // Without automatic assignment the member port text is the number itself; non-numeric text
      // makes parseInt throw.
      portNo = memberPort.equals("-- none --") ? null : Integer.valueOf(Integer.parseInt(memberPort));
    }
    return portNo;
  }
  
  /**
   * This method set the AxxBitIntegerConstraint's enabled property
   * 
   * @param con constraint
   * @param port
   * @param enabled
   * @return the given constraint
   */
  public static AxxBitIntegerConstraint setEnabled(AxxBitIntegerConstraint con, Object port, boolean enabled)
  {
    if (MLNEUtil.isAutoSwPortAssignmentSupported())
    {
      Integer portIndex = getPortIndex(con, port);
      con.setEnabled(portIndex, enabled);
    }
    else
    {
      // The port must be a String or an Integer; any other type fails the cast.
      Integer bitIndex = port instanceof String ? Integer.parseInt((String)port) 
                                           : ((Integer)port).intValue();
      con.setEnabled(bitIndex, enabled);
    }
    return con;
  }

  /**
   * This method check AxxBitIntegerConstraint's enabled property
   * 
   * @param con constraint
   * @param port
   * @return isEnabled
   */
  public static boolean isEnabled(AxxBitIntegerConstraint con, Object port)
  {
    if (MLNEUtil.isAutoSwPortAssignmentSupported())
    {
      Integer portIndex = getPortIndex(con, port);
      return con.isEnabled(portIndex);
    }
    else
    {
      Integer bitIndex = port instanceof String ? Integer.parseInt((String)port) 
                                           : ((Integer)port).intValue();
      return con.isEnabled(bitIndex);
    }
  }
  
  /**
   * This method retreives the BitIndex based on the AxxBitIntegerConstraint
   * 
   * @param con constraint
   * @param port
   * @return BitIndex
   */
  private static Integer getPortIndex(AxxBitIntegerConstraint con, 
                                      Object port)
  {
    // An Integer is used as is, numeric text is parsed, and any other text is looked up as a label
    // in the constraint.
    Integer portIndex = Integer.valueOf(0);
    if (port instanceof Integer)
    {
      portIndex = (Integer) port;
    }
    else
    {
      try
      {
        portIndex = Integer.parseInt((String)port);
      }
      catch(Exception e)
      {
        portIndex = con.getBitPos((String)port);
      }
    }
    return portIndex;
  }
  

  private static RID getRID()
  {
    // The resource id comes from the equipment MOID held in Env under "EQUIPMENT.MOID".
    return ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
  }
  
  
  private static Integer getConnectedIfcIdx(Integer index) 
  {
    SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    // The bridge MIB value maps a bridge port number to the interface's ifIndex; the cast assumes
    // the adapter returns an Integer.
    Integer connectedIfcIdx = (Integer) snmpAdapter.getAttribute("dot1dBasePortIfIndex."+index, null);
    return connectedIfcIdx;
  }
  
  private static MOID findConnectedIfc(Integer ifcIdx)
  {
    // The wildcard object id matches any Interface whose id ends in ":" plus the ifIndex; only the
    // first match is used.
    MOIDList mList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(
      "com.ericsson.mlne.im.common.interfaces.Interface", "*:"+ifcIdx, getRID()));
    if (mList.size() == 0)
    {
      return null;
    }

    return mList.get(0);    
  }

}
