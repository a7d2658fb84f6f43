/*
 * Checks a loop-alarms form before it is saved. The MAC address must not be unicast, and the user
 * is warned about member ports that are connected but lack broadcast or multicast storm
 * protection. Duplicate VLAN ids in an edited VLAN loop table are rejected. validate first stores
 * the resource id of the first attribute list, because every MOID built for the per-port lookups
 * uses it. The member port scan also records whether any member port has bridge port role 6. When
 * that happens and all checks pass, LoopAlarmsEnable is written as 2.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class ConfigureLoopAlarmsCallback extends FormSaveCallback implements IMC, IEthernetLang {

  /**
   * Resource id of the form's managed object. It is replaced at the start of each validate, and
   * buildMOID reads it, so the port lookups are only correct after setRID has run.
   */
  private RID rid;

  /**
   * Column index of the VLAN id in the VlanLoopTable model, read by validateVlanId.
   */
  private static final int COLUMN_VLAN_ID = 1;

  /**
   * Set by buildDisabledPortStormProtectionList when a member port has role 6. validate resets it
   * first, so each save starts from false.
   */
  private boolean isLayer1PortsConfigured = false;

  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    // Must come before the checks below, since the storm protection and connection lookups build
    // their MOIDs from this id.
    this.setRID(list[0].getMOID().getResourceId());
    isLayer1PortsConfigured = false;
    // The && chain stops at the first failure, so a later check never runs after an earlier one
    // fails. If the MAC check fails, or the member port check returns early, the port scan never
    // runs and the layer-1 flag stays false.
    boolean validateResult = super.validate(appContext, list)
        && validateMACAddress(appContext, list[0].getAttribute("LoopAlarmsMac"))
        && validateMemberPorts(appContext, list[0].getAttribute("ListOfMemberPorts"),
            list[0].getAttribute("LoopAlarmsEnable"))
        && validateVlanId(appContext, list[0].getAttribute("VlanLoopTable"));
    // isLayer1PortsConfigured is set as a side effect of the member port scan and cleared at the
    // start of each save. When it is set and validation passed, LoopAlarmsEnable is written as
    // value 2 directly.
    if (validateResult && isLayer1PortsConfigured) {
      MOID loopAlarmMoid = list[0].getMOID();
      try {
        MgtUtil.getInstance().setAttribute(loopAlarmMoid, "LoopAlarmsEnable", new AxxEnum(2, "ENABLE_STATUS"));
      } catch (Exception e) {

      }
    }
    // The result depends only on the checks; the write above does not change it.
    return validateResult;
  }

  private void setRID(RID rid) {
    this.rid = rid;
  }

  private RID getRID() {
    return rid;
  }

  /**
   * Only unicast addresses are rejected, with a dialog showing the address; multicast and
   * broadcast values pass.
   */
  private boolean validateMACAddress(ApplicationContext appContext, Attribute macAddribute) {
    MacAddress mac = (MacAddress) macAddribute.getValue();
    if (mac.isUnicastAddress()) {
      appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString(
          "$ETHERNET.CONFIG_LOOP_ALARMS_UNICAST_ERROR_MESSAGE", new Object[] {mac.toString()}));
      return false;
    }
    return true;
  }

  private boolean validateMemberPorts(ApplicationContext appContext, Attribute memberPortsAttr,
      Attribute loopAlarmEnableAttr) {
    AxxBitInteger memberPortsBitInt = (AxxBitInteger) memberPortsAttr.getValue();
    // The string form of the bit integer is split on commas, giving one entry per selected port.
    String[] portArray = memberPortsBitInt.toString().split(",");
    AxxEnum loopAlarmsEnable = (AxxEnum) loopAlarmEnableAttr.getValue(); 
    // A single entry with "none" past its first character is treated as no member ports and passes
    // without the scan.
    if (portArray.length == 1 && portArray[0].indexOf("none") > 0) {
      return true;
    }
    // If only the enable switch was edited and set to 2, while the port list is unchanged, the
    // ports are not rechecked.
    if (isNodeEdited(appContext, "LoopAlarmsEnable") && loopAlarmsEnable.value() == 2 &&
        !isNodeEdited(appContext, "ListOfMemberPorts")) {
      return true;
    }
    List<String> disabledProtectionPortsList = buildDisabledPortStormProtectionList(portArray,
        memberPortsBitInt);
    if (disabledProtectionPortsList.size() > 0) {
      int choose = appContext.showWarningDialog(
          appendStormProtectionWarningMessage(disabledProtectionPortsList), ApplicationContext.TYPE_YES_NO);
      // A dialog result of 1 cancels the save; any other answer lets it go ahead.
      if (choose == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Collects each port that is connected but whose storm protection is not fully enabled. As a
   * side effect, it sets isLayer1PortsConfigured on the first role-6 port.
   */
  private List<String> buildDisabledPortStormProtectionList(String[] portArray,
      AxxBitInteger memberPortsBitInt) {
    List<String> disabledProtectionPortsList = new ArrayList<String>();
    for (String port : portArray) {
      if (!isLayer1PortsConfigured && isLayer1Port(port)) {
        isLayer1PortsConfigured = true;
      }
      // A port whose ConnectedInterfaceIndex cannot be read counts as not connected.
      if (hasPortConnected(buildMOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
	      PortUtil.getPortNo(memberPortsBitInt, port).toString())) &&
              !hasEnabledStormProtection(PortUtil.getPortNo(memberPortsBitInt, port).toString())){
        disabledProtectionPortsList.add(port);
      }
    }
    return disabledProtectionPortsList;
  }

  /**
   * Reads xfBridgePortRole.<port> through the SNMP adapter. Only an Integer equal to 6 counts, so
   * null or any other type gives false.
   */
  private boolean isLayer1Port(String port) {
    Object portRole = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute(
        "xfBridgePortRole." + port, null);
    boolean isLayer1Port = portRole instanceof Integer && ((Integer) portRole) == 6;
    return isLayer1Port;
  }

  /**
   * Runs only when the VLAN table node was edited. Values are compared with List.contains, and the
   * first repeated VLAN id is reported by its value. For example, ids 10, 20, 10 fail on the third
   * row.
   */
  private boolean validateVlanId(ApplicationContext appContext, Attribute vlanLoopTableAttr) {
    if (!isNodeEdited(appContext, "VlanLoopTable")) {
      return true;
    }
    AxxMBTableModel vlanLoopTableModel = (AxxMBTableModel) vlanLoopTableAttr.getValue();
    List<AxxInteger> vlanIdList = new ArrayList<AxxInteger>();
    int rowSize = vlanLoopTableModel.getRowCount();
    for (int i = 0; i < rowSize; i++) {
      AxxInteger vlanId = (AxxInteger) vlanLoopTableModel.getValueAt(i, COLUMN_VLAN_ID);
      if (vlanIdList.contains(vlanId)) {
        appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString(
            "$ETHERNET.CONFIG_LOOP_DUPLICATED_VLAN_ID_ERROR_MESSAGE", new Object[] {vlanId.value()}));
        return false;
      } else {
        vlanIdList.add(vlanId);
      }
    }
    return true;
  }

  /**
   * Assumes the desktop window is an MLCraftFormViewer and that its form model has a node with
   * this name.
   */
  private boolean isNodeEdited(ApplicationContext appContext, String nodeName) {
    AxxFormModel formModel = ((MLCraftFormViewer) appContext.getDesktopWindow()).getModel();
    return formModel.getNode(nodeName).isEdited();
  }

  /**
   * Both the broadcast and the multicast status must read as 1. A failed read gives null and
   * counts as disabled. For example, broadcast 1 with multicast 2 returns false, so the port is
   * listed.
   */
  private boolean hasEnabledStormProtection(String portNo) {
    MOID boardcastMOID = buildMOID(
        "com.ericsson.mlne.im.fa.ethernet_bridge.StormProtectionBroadcast", portNo);
    MOID multicastStormMOID = buildMOID(
        "com.ericsson.mlne.im.fa.ethernet_bridge.StormProtectionMulticast", portNo);
    AxxEnum boardcastStormEnum = (AxxEnum) getAttribute(boardcastMOID,
        "BroadcastStormProtectionStatus");
    AxxEnum multicastStormEnum = (AxxEnum) getAttribute(multicastStormMOID,
        "MulticastStormProtectionStatus");
    return (boardcastStormEnum != null && boardcastStormEnum.value() == 1)
        && (multicastStormEnum != null && multicastStormEnum.value() == 1);
  }

  /**
   * Wording switches between interfaces and switch ports depending on automatic switch port
   * assignment. Ports are joined with ", ", so ["3", "5"] gives "3, 5".
   */
  private String appendStormProtectionWarningMessage(List<String> portList) {
    boolean isAutoSwPortAssignmentSupported = MLNEUtil.isAutoSwPortAssignmentSupported();
      String port_i_f = isAutoSwPortAssignmentSupported ? "interfaces" : "switch ports";
      String port_i_f_list = isAutoSwPortAssignmentSupported ? "interface: " : "switch port: ";
    StringBuilder sb = new StringBuilder("Warning: This loop detection might be in danger there are " + port_i_f + " with Broadcast or Multicast Storm Protection disabled.\n");
    sb.append("Currently " + port_i_f_list );
    int size = portList.size();
    for (int i = 0; i < size; i++) {
      sb.append(portList.get(i));
      if (i < size - 1) {
        sb.append(", ");
      }
    }
    sb.append(" disables Broadcast or Multicast Storm Protection.\n");
    sb.append("Do you want to continue to save the changes?");
    return sb.toString();
  }

  /**
   * The instance part is "port:" plus the number, for example "port:4", scoped to the current rid.
   */
  private MOID buildMOID(String className, String portNo) {
    return new MOID(className, "port:" + portNo, getRID());
  }

  /**
   * Any exception from the management lookup becomes null, which callers treat as not set.
   */
  private Object getAttribute(MOID moid, String attrName) {
    try {
      return MgtUtil.getInstance().getAttribute(moid, attrName);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * A port counts as connected only when its interface index is present and non-zero.
   */
  private boolean hasPortConnected(MOID switchPortConfig) {
    Integer connectedInterfaceIdx = (Integer) getAttribute(switchPortConfig, "ConnectedInterfaceIndex");
    return connectedInterfaceIdx != null && connectedInterfaceIdx.intValue() != 0;
  }
}
