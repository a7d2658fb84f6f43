/*
 * Adjusts the values shown by the LACP link status bean. PortId is rewritten to a port label or
 * plain text, and LACP states become comma-joined names of the true flags. Line rate and
 * operational status come from the Ethernet interface found by splitting the label of the LACP
 * Performance entry that has the same index. The local MAC is read from the status entry whose
 * index is this entry's LocalOperKey. Lookups that fail fall back to fixed defaults.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Customizes the port id, the LACP states, the local port line rate and the local operational status in the
 * LACP Link Status mbean.
 */
public class LACPLinkStatus extends MrBean {
  private static final long serialVersionUID = -2491831095105224198L;

  /**
   * One LAGUtil instance is shared by every bean and supplies the local and remote state lists.
   */
  private static LAGUtil lagUtil = LAGUtil.getInstance();

  /**
   * Returned when the interface cannot be resolved or its Speed is not a String.
   */
  private static final String DefaultSpeed = "0.00 Mbit/s";

  private static Logger logger = Logger.getLogger();

  /**
   * Constructor
   * @param info
   */
  public LACPLinkStatus(MBeanInfo info) {
    super(info);
  }

  public AttributeList getAttributes(String[] attributes) {
    AttributeList attrList = super.getAttributes(attributes);

    setPortId(attrList);

    return attrList;
  }

  private void setPortId(AttributeList attrList) {
    // The value is removed and re-added to replace it; if PortId was not requested, the list is
    // unchanged.
    Attribute portIdAttr = attrList.removeAttribute("PortId");

    if (portIdAttr != null) {
      if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
        int portNumber = portIdAttr.getIntValue();
        // A port number of 0 shows "N/A"; any other number is turned into a label by PortUtil.
        attrList.add(new Attribute("PortId", portNumber == 0? "N/A" : PortUtil.getPortLabel(portNumber)));
      } else {
        // Without automatic assignment, the raw value is shown as text.
        attrList.add(new Attribute("PortId", portIdAttr.getValue().toString()));
      }
    }
  }

  public String getLocalLACPOperState() {
    return appendState(lagUtil.getLACPLocalOperState(Util.getIndex(moid)));
  }

  public String getRemoteLACPOperState() {
    return appendState(lagUtil.getLACPRemoteOperState(Util.getIndex(moid)));
  }

  /**
   * Joins the names of the attributes whose value is true: flags A true, B false and C true give
   * "A,C". An empty list, or one with no true flag, gives "".
   */
  private String appendState(AttributeList list) {
    StringBuilder builder = new StringBuilder();
    int size = list.size();
    for (int i = 0; i < size; i++) {
      if (list.get(i).getBooleanValue())
        builder.append(list.get(i).getName()).append(",");
    }
    if (builder.length() > 0)
      builder.deleteCharAt(builder.length() - 1);

    return builder.toString();
  }

  public String getLocalPortDuplexMode() {
    // the duplex mode is always full
    return "full";
  }

  public String getLocalLAGMemberState() {
    // the member state is always "Active"
    return "Active";
  }

  @SuppressWarnings("boxing")
  private String getInterfaceLabel() {
    // Stays null when the read fails, which getInterfaceIndex treats as not found.
    String interfaceLabel = null;

    try {
      interfaceLabel = (String) MgtUtil.getInstance().getAttribute(
          buildMoid("com.ericsson.mlne.im.fa.ethernet_bridge.LACPPerformance", "LACP Performance:" + Util.getIndex(moid)), "Label");
    } catch (Exception e) {
      logger.warn(e);
    }

    return interfaceLabel;
  }

  private long getInterfaceIndex() {
    String interfaceLabel = getInterfaceLabel();

    // -1 is the value that callers test with < 0 to fall back to their defaults.
    if (interfaceLabel == null || interfaceLabel.split(" ").length < 2) {
      return -1;
    } else {
      // The label must contain a space: the part before it and the part after it identify the
      // interface, and a label without one is treated as not found.
      MLNE_IfInfo ifInfo = MLNE_EntityCache.instance(moid.getResourceId()).getIfInfo(interfaceLabel.split(" ")[0],
          interfaceLabel.split(" ")[1]);
      return ifInfo.getIdx();
    }
  }

  public String getLocalPortLineRate() {
    // getInterfaceIndex runs again when the MOID is built below, so the label is read twice on
    // this path.
    if (getInterfaceIndex() < 0) {
      return DefaultSpeed;
    }

    Object speed = null;
    try {
      speed = MgtUtil.getInstance().getAttribute(
          buildMoid("com.ericsson.mlne.im.fa.ethernet.EthernetInterface", "Ethernet Interface:" + getInterfaceIndex()),
          "Speed");
    } catch (Exception e) {
      logger.warn(e);
    }

    // A String speed such as "1000" gives "1000 Mbit/s"; any other type, or a failed read, gives
    // the default.
    return speed instanceof String ? (speed + " Mbit/s") : DefaultSpeed;
  }

  private MOID buildMoid(String clsName, String instance) {
    return new MOID(clsName, instance, moid.getResourceId());
  }

  public MacAddress getLocalMACAddress() {
    // LocalOperKey is used as the index of another LACP Status entry, and the MAC address is read
    // from that entry.
    int masterPort = (Integer) resourceGetAttribute(moid, "LocalOperKey");
    MOID lacpStatusMoid = new MOID(moid.getClassname(), "LACP Status:" + masterPort, moid.getResourceId());

    return new MacAddress((String) resourceGetAttribute(lacpStatusMoid, "LocalMACAddress"));
  }

  public AxxEnum getLocalPortOperStatus() {
    // Enum value 2 of IF_OPER_STATUS is returned when the interface cannot be resolved or the read
    // fails.
    AxxEnum operStatus = new AxxEnum(2, "IF_OPER_STATUS");

    if (getInterfaceIndex() < 0) {
      return operStatus;
    }

    try {
      operStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(
          buildMoid("com.ericsson.mlne.im.fa.ethernet.EthernetInterface", "Ethernet Interface:" + getInterfaceIndex()),
          "OperStatus");
    } catch (Exception e) {
      logger.warn(e);
      operStatus = new AxxEnum(2, "IF_OPER_STATUS");
    }

    return operStatus;
  }

}
