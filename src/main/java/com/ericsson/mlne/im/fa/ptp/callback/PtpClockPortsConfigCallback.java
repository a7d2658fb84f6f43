/*
 * Validates the PTP clock port table in a form before it is saved. After a save, it hands a
 * reduced attribute list to the parent callback, but only when some clock port row is enabled.
 * validate resets the shared state and reads the table model, device type and profile from the PTP
 * attribute list. It also loads, from the SNMP clock port table, the bridge port each clock port
 * already has. Table-wide checks run first; only if they pass do per-row checks compare row values
 * against the SNMP agent and management objects. The flag that postSave reads is set during
 * validation, so validate must run before postSave.
 */
package com.ericsson.mlne.im.fa.ptp.callback;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Validates the PTP clock port table before saving and, if any clock port is enabled,
 * triggers the license check after saving.
 */
public class PtpClockPortsConfigCallback extends FormSaveCallback implements IMC {
  private static final TranslationManager tm = TranslationManager.getInstance();
  /**
   * Static, so every instance shares one buffer; clearValues replaces it at the start of each
   * validate call, and both check phases append to it.
   */
  private static StringBuilder errorMsgs;
  private AxxMBTableModel ptpPortTableModel;
  private AxxEnum ptpDeviceType;
  private AxxEnum ptpProfile;
  private List<AxxInteger> existedBridgePortList = new ArrayList<AxxInteger>();
  /**
   * Addresses seen in earlier rows of the current validation; validateIPAddress uses this list to
   * find duplicates.
   */
  private List<IPAddress> existedIPAddressList = new ArrayList<IPAddress>();
  /**
   * Set while rows are checked once any checked row is enabled; postSave returns at once while it
   * is false.
   */
  private boolean licenseValidateNeeded;
  private static final IPAddress DEFAULT_IPADDRESS = new IPAddress("0.0.0.0");

  /**
   * Maps each clock port index, as a string read from SNMP, to the bridge port stored on the
   * device; prepareBasicData refills it on every validate.
   */
  private Map<String, Integer> connectedBridgePortInMib = new HashMap<String, Integer>();

  /**
   * Must run before each validation, or the lists, map and flag would keep results from an earlier
   * save attempt.
   */
  private void clearValues() {
    PtpClockPortsConfigCallback.errorMsgs = new StringBuilder();
    existedBridgePortList.clear();
    existedIPAddressList.clear();
    connectedBridgePortInMib.clear();
    setLicenseValidateNeeded(false);
  }

  /**
   * Picks the list whose class is the PTP managed object and falls back to the first entry, so the
   * array must hold at least one list.
   */
  private MoAttributeList fetchPTPAttributeList(final MoAttributeList[] list) {
    for (final MoAttributeList one : list) {
      if ("com.ericsson.mlne.im.fa.ptp.PTP".equals(one.getClassname())) {
        return one;
      }
    }
    return list[0];
  }

  @Override
  public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
    clearValues();
    prepareBasicData(fetchPTPAttributeList(list));
    tableCellsCheck(list);
    // Table-wide errors end validation here, so the row checks never run against a profile or
    // device type that already failed.
    if (!StringUtils.isEmpty(PtpClockPortsConfigCallback.errorMsgs.toString())) {
      appContext.showErrorDialog(PtpClockPortsConfigCallback.errorMsgs.toString());
      return false;
    }

    detailsDynmaicAttributesCheck(list);
    if (!StringUtils.isEmpty(PtpClockPortsConfigCallback.errorMsgs.toString())) {
      appContext.showErrorDialog(PtpClockPortsConfigCallback.errorMsgs.toString());
      return false;
    }

    // The parent validation runs only when neither phase produced any error text.
    return super.validate(appContext, list);
  }

  /**
   * The casts assume these attribute types; the SNMP read of stored bridge ports happens on every
   * validate call.
   */
  private void prepareBasicData(final MoAttributeList ptpAttrList) {
    ptpPortTableModel = (AxxMBTableModel) ptpAttrList.getAttribute("PtpClockPortTable").getValue();
    ptpDeviceType = (AxxEnum) ptpAttrList.getAttribute("DeviceType").getValue();
    ptpProfile = (AxxEnum) ptpAttrList.getAttribute("Profile").getValue();
    connectedBridgePortInMib = fetchUsedBridgePortFromMIB();
  }

  /**
   * Contains simple checks on the profile, device type and port names.
   */
  private void tableCellsCheck(final MoAttributeList[] list) {
    appendErrorMsgs(validateProfile());
    appendErrorMsgs(validateDeviceType());
    appendErrorMsgs(validateName());
  }

  /**
   * Runs every row validator on each non-deleted row. Only the first five failing rows get their
   * messages appended. The sixth failing row adds a note and ends the loop, so later rows are
   * never examined. Example: if rows 1 to 7 all fail, rows 1 to 5 are listed, row 6 adds the note,
   * and row 7 is skipped.
   */
  private void detailsDynmaicAttributesCheck(final MoAttributeList[] list) {
    int errorCount = 0;
    final int maxErrorCount = 5;
    final List<Map<?, ?>> rowsToCheck = getRowsToCheck();
    final int rowSize = rowsToCheck.size();
    for (int i = 0; i < rowSize; i++) {
      final Map<?, ?> row = rowsToCheck.get(i);
      final String index = (String) row.get("ClockPortIndex");
      final AxxInteger transportVlanId = (AxxInteger) row.get("ClockPortDot1qVlanIndex");
      // Wraps the cell value with a range constraint id so isLegal can test the range later; an
      // empty cell stays null and validateIntegerInput then skips it.
      final AxxInteger dscp = cellValueToAxxInteger(row.get("ClockPortDscp"), "INTEGER_0_63");
      final AxxInteger customerVlanId = cellValueToAxxInteger(row.get("ClockPortCustomerVlanId"),
          "INTEGER_0_4094");
      final AxxInteger customerVlanPriority = cellValueToAxxInteger(
          row.get("ClockPortCustomerVlanPriority"), "INTEGER_0_7");
      final AxxInteger transportVlanPriority = cellValueToAxxInteger(
          row.get("ClockPortTransportVlanPriority"), "INTEGER_0_7");
      final AxxInteger localPriority = cellValueToAxxInteger(
          row.get("ClockPortLocalPriority"), "INTEGER_1_255");
      final IPAddress ipAddress = (IPAddress) row.get("ClockPortIpAddress");
      final IPAddress subnetMask = (IPAddress) row.get("ClockPortSubnetMask");
      // A missing or non-Boolean customer tagging cell counts as untagged, whereas Dot1q tagging
      // below defaults to tagged.
      final boolean isTagging = row.get("ClockPortCustomerVlanTagging") instanceof Boolean ? (Boolean) row
          .get("ClockPortCustomerVlanTagging") : false;
      final boolean enabled = (Boolean) row.get("ClockPortEnabled");
      final boolean isDot1qTagging = row.get("ClockPortDot1qVlanTagging") instanceof Boolean ? (Boolean) row
          .get("ClockPortDot1qVlanTagging") : true; //treated as tagged when not set
      final String clockPortIndex = (String) row.get("ClockPortIndex");
      final AxxEnum connectedBridgePort = (AxxEnum) row.get("ClockPortDot1dBasePort");

      // Once an enabled row is seen, the flag stays true for the rest of this validation.
      if (enabled && !hasLicenseValidateNeeded()) {
        setLicenseValidateNeeded(true);
      }

      // Each validator returns an empty string when its check passes, so the joined text is empty
      // only when the whole row passes. validateIPAddress also records the address, so it must run
      // once per row.
      StringBuilder oneRowError = new StringBuilder();
      oneRowError.append(
          validateTransportVlanIdAndTagging(transportVlanId, connectedBridgePort, isDot1qTagging,
              index)).append(
          validateConnectedBridgePort(clockPortIndex, transportVlanId, connectedBridgePort,
              isDot1qTagging)).append(validateIPAddress(ipAddress)).append(validateMask(subnetMask))
          .append(validateIntegerInput(dscp, "ClockPortDscp"))
          .append(validateLocalPriority(localPriority))
          .append(validateIntegerInput(transportVlanPriority, "ClockPortTransportVlanPriority"))
          .append(validateIntegerInput(customerVlanId, "ClockPortCustomerVlanId"))
          .append(valiateCustomerVLAN(isTagging, customerVlanId))
          .append(
              validateIntegerInput(customerVlanPriority, "ClockPortCustomerVlanPriority"));

      if (!StringUtils.isEmpty(oneRowError.toString())) {
        errorCount++;
        final String name = cellValueToString(row.get("ClockPortName"));
        // Rows past the limit still count toward errorCount, which is how the sixth failing row is
        // detected.
        if (errorCount <= maxErrorCount) {
          PtpClockPortsConfigCallback.errorMsgs.append("Clock Port '").append(name)
              .append("':").append("\n").append(oneRowError.toString())
              .append("\n");
        } else if (errorCount == maxErrorCount + 1) {
          PtpClockPortsConfigCallback.errorMsgs
              .append("Note: more invalid inputs exist......");
          return;
        }
      }
    }
  }

  private void appendErrorMsgs(final String oneFailedReason) {
    if (!StringUtils.isEmpty(oneFailedReason)) {
      PtpClockPortsConfigCallback.errorMsgs.append(oneFailedReason);
    }
  }

  /**
   * isLegal tests the value against its constraint range, and the message shows the attribute's
   * display title with the range bounds. Example: a DSCP of 70 under INTEGER_0_63 yields the range
   * error with 0 and 63.
   */
  public String validateIntegerInput(final AxxInteger val, final String attrName) {
    if (val != null && !val.isLegal()) {
      return tm.getFormattedString("$PTP.PTP_CFG_INTEGER_RANGE_ERROR",
          new Object[] {PtpCallbackUtil.getInstance().getNodeTitle(attrName),
              Long.valueOf(val.getMinValue()), Long.valueOf(val.getMaxValue())})
          + "\n";
    }
    return "";
  }

  /**
   * Deleted rows stay in the model but are marked as deleted; every check works only on the rows
   * this returns.
   */
  private List<Map<?, ?>> getRowsToCheck() {
    final Map<?, ?>[] allRows = ptpPortTableModel.getRows();
    List<Map<?, ?>> rowsToCheck = new ArrayList<Map<?, ?>>();
    for (Map<?, ?> map : allRows) {
      if (!ptpPortTableModel.isRowDeleted(map)) {
        rowsToCheck.add(map);
      }
    }
    return rowsToCheck;
  }

  private String cellValueToString(final Object val) {
    // Name cells may hold either an AxxString or a plain String.
    return val instanceof AxxString ? ((AxxString) val).toString() : (String) val;
  }

  private AxxInteger cellValueToAxxInteger(final Object val, final String constId) {
    if (val == null) {
      return null;
    }
    // Any cell that is not an AxxInteger is taken to hold a Long.
    return new AxxInteger(val instanceof AxxInteger ? ((AxxInteger) val).value()
        : (Long) val, constId);
  }

  /**
   * Returns only the first problem found. A name that is empty or contains a space gives the
   * empty-name error, and the second use of a name gives the duplicate error. Example: names a, b,
   * a yield the duplicate error for a.
   */
  private String validateName() {
    final List<String> uniqueList = new ArrayList<String>();
    final List<Map<?, ?>> rowsToCheck = getRowsToCheck();
    for (Map<?, ?> row : rowsToCheck) {
      final String name = cellValueToString(row.get("ClockPortName"));
      if (StringUtils.isEmpty(name) || name != null && name.indexOf(" ") > -1) {
        return tm.getString("$PTP.PTP_PORT_ERROR_EMPTY_NAME")
            + "\n";
      } else if (!uniqueList.contains(name)) {
        uniqueList.add(name);
      } else {
        return tm.getFormattedString("$PTP.PTP_PORT_ERRPR_DUPLICATED_NAME", new Object[] {name})
            + "\n";
      }
    }
    return "";
  }

  /**
   * Checks run only for device type 2. A nonzero bridge port already stored on the device for this
   * index must match the row's value. Otherwise the selected port must belong to the transport
   * VLAN, either as an S-VID registration or as a member port, directly or through a LAG.
   */
  private String validateConnectedBridgePort(final String clockPortIndex,
      final AxxInteger transportVlanId, final AxxEnum bridgePort, final boolean isDot1qTagging) {
    if (ptpDeviceType.value() != 2) {
      return "";
    }
    final Integer bridgePortInMib = connectedBridgePortInMib.get(clockPortIndex);
    if (bridgePortInMib != null && bridgePortInMib != 0) {
      if (bridgePort.value() != bridgePortInMib) {
        String errMsg = "$PTP.PTP_PORT_ERRPR_HAS_ASSIGNNED_BRIDGE_PORT";
        if (EthernetUtil.isAutoBridgePortAssignmentSupported()) {
          errMsg = "$PTP.PTP_PORT_ERRPR_HAS_ASSIGNNED_INTERFACE";
        }
        return tm.getString(errMsg) + "\n";
      }
    }
    // VLAN IDs 0 and -1 skip the membership check.
    if (transportVlanId.value() == 0 || transportVlanId.value() == -1) {
      return "";
    }

    // Reads the member ports of that VLAN on the same resource. A read failure is logged, and the
    // check passes instead of blocking the save.
    final MOID vlanIdMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs",
        "VLAN ID:" + transportVlanId.value(), ptpPortTableModel.getMOID().getResourceId());
    AxxBitInteger listOfMemeberPort = null;
    try {
      listOfMemeberPort = (AxxBitInteger) MgtUtil.getInstance().getAttribute(vlanIdMoid,
          "ListOfMemberPorts");
    } catch (final Exception e) {
      Logger.getLogger().error(e);
      return "";
    }
    final List<String> bridgePortOnSvidList = getBridgePortOnSVlanList(transportVlanId.value());
    final String bridgePortOnVlan = getBridgePortOnVlan(listOfMemeberPort, bridgePort.value());
    // getBridgePortOnVlan returns an empty string when the port is a member, so the error path
    // needs three things: no S-VID registration, no VLAN membership, and Dot1q tagging on.
    if (!bridgePortOnSvidList.contains(bridgePort.value() + "") && bridgePortOnVlan.length() != 0
        && isDot1qTagging) {
      // With automatic port assignment the check works on interface labels. An unassigned port
      // (value 0) passes, and so does a match in the S-VID list. Otherwise it fails when the
      // member text does not contain the label.
      if (EthernetUtil.isAutoBridgePortAssignmentSupported()) {
        String lable = bridgePort.getLabel();
        if (bridgePort.value() == 0) {
          return "";
        }

        if (isSelectedInterfaceInSvidList(bridgePortOnSvidList, bridgePort)) {
          return "";
        }

        if (!bridgePortOnVlan.contains(lable)) {
          return tm.getFormattedString("$PTP.PTP_INTERFACE_ERRPR_NOT_EXISTED_BRIDGE_PORT_IN_VLAN",
              new Object[] {lable, transportVlanId.value(), bridgePortOnVlan});
        }
        return "";
      }

      // Builds the list of allowed ports shown in the error: S-VID ports followed by VLAN members,
      // or none when both are empty. Example: S-VID ports [3] with members 5,6 give 3,5,6; S-VID
      // [3] with none gives 3, which the trim step below reduces to 3.
      StringBuilder errorMsgPorts = new StringBuilder();
      if (bridgePortOnSvidList.size() == 0 && ("none".equals(bridgePortOnVlan))) {
        errorMsgPorts.append("none");
      } else {
        for (String bridgePortOnSvid : bridgePortOnSvidList) {
          errorMsgPorts.append(bridgePortOnSvid).append(",");
        }
        if (!"none".equals(bridgePortOnVlan)) {
          errorMsgPorts.append(bridgePortOnVlan);
        }
      }

      String _errorMsgPorts = errorMsgPorts.toString();
      if (_errorMsgPorts.endsWith(",")) {
        _errorMsgPorts = _errorMsgPorts.substring(0, _errorMsgPorts.length() - 1);
      }

      return tm.getFormattedString("$PTP.PTP_PORT_ERRPR_NOT_EXISTED_BRIDGE_PORT_IN_VLAN",
          new Object[] {Integer.valueOf(bridgePort.value()), Integer.valueOf(transportVlanId.value()),
              _errorMsgPorts})
          + "\n";
    }
    return "";
  }

  /**
   * Returns an empty string when the port is among the VLAN's members or their LAG members. It
   * returns none when the member list prints as -- none --, and otherwise the comma-joined
   * candidates. Example: members 1,4 where 4 is a LAG holding 7,8 give 1,4,7,8; port 7 yields an
   * empty string, and port 2 yields 1,4,7,8.
   */
  private String getBridgePortOnVlan(final AxxBitInteger listOfMemberPort, final int bridgePort) {
    final String listOfPorts = listOfMemberPort.toString();
    if ("-- none --".equals(listOfPorts)) {
      return "none";
    }
    StringBuilder errorMsgPorts = new StringBuilder();
    List<String> candidatePorts = new ArrayList<String>();
    final String[] assignedPorts = listOfPorts.split(",");
    for (final String assignedPort : assignedPorts) {
      candidatePorts.add(assignedPort);
      // Each LAG member is added once; ports with no LAG data return null and add only themselves.
      final String lagMemberPorts = getLagMemberByMasterPort(assignedPort);
      if (lagMemberPorts == null) {
        continue;
      }
      for (final String lagMemberPort : lagMemberPorts.split(",")) {
        if (!candidatePorts.contains(lagMemberPort)) {
          candidatePorts.add(lagMemberPort);
        }
      }
    }

    if (candidatePorts.contains(String.valueOf(bridgePort))) {
      return "";
    }
    int size = candidatePorts.size();
    for (int i = 0; i < size; i++) {
      errorMsgPorts.append(candidatePorts.get(i));
      errorMsgPorts.append(i < size - 1 ? "," : "");
    }

    return errorMsgPorts.toString();
  }

  private boolean isSelectedInterfaceInSvidList(final List<String> svidList,
      final AxxEnum theInterface) {
    Integer iSvidPort = null;

    // Entries that do not parse as integers are logged and skipped.
    for (String svidPort : svidList) {
      try {
        iSvidPort = Integer.parseInt(svidPort);
      } catch (NumberFormatException e) {
        Logger.getLogger().error(e);
        continue;
      }
      if (iSvidPort.equals(theInterface.value())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reads the switch port's LagUsage, and only when its value is 2 reads the member list of the
   * LAG with the same number. Any lookup failure is logged and gives null.
   */
  private String getLagMemberByMasterPort(final String assignedPort) {
    final MOID switchPort = new MOID(
        "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "Switch Port:"
            + assignedPort, ptpPortTableModel.getMOID().getResourceId());
    final MOID lag = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigAndStatus",
        "LAG:" + assignedPort, ptpPortTableModel.getMOID().getResourceId());
    try {
      final AxxEnum lagUsage = (AxxEnum) MgtUtil.getInstance().getAttribute(switchPort, "LagUsage");
      if (lagUsage.value() != 2) {
        return null;
      }
      final AxxBitInteger lagListOfMemberPorts = (AxxBitInteger) MgtUtil.getInstance()
          .getAttribute(lag, "ListOfMemberPorts");
      return lagListOfMemberPorts.toString();
    } catch (final Exception e) {
      Logger.getLogger().error(e);
      return null;
    }
  }

  /**
   * Fetches the S-VID column of the whole CVID registration table on every call. Each row whose
   * S-VID equals the VLAN adds the first dot-separated part of its index, so an index of 5.100
   * adds 5.
   */
  private List<String> getBridgePortOnSVlanList(final int vlanIdAsSVlan) {
    final List<String> configuredBridgePortOnSvid = new ArrayList<String>();
    final SnmpTable cVidEntry = getAdapter().getTable("xfPbCvidRegistrationEntry",
        new String[] {"xfPbCvidRegistrationSvid"}, -1, null);
    int rowSize = cVidEntry.getRowCount();
    for (int i = 0; i < rowSize; i++) {
      long svid = (Long) cVidEntry.getValueAt(i, 0);
      if (svid - vlanIdAsSVlan == 0) {
        String instance = (String) cVidEntry.getIndexTable().getValueAt(i, 0);
        configuredBridgePortOnSvid.add(instance.split("\\.")[0]);
      }
    }
    return configuredBridgePortOnSvid;
  }

  private SnmpAdapter getAdapter() {
    return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
  }

  /**
   * Keys are index values turned into strings, so they match the ClockPortIndex strings of the
   * table rows.
   */
  private Map<String, Integer> fetchUsedBridgePortFromMIB() {
    final Map<String, Integer> results = new HashMap<String, Integer>();
    final SnmpTable clockPortTable = getAdapter().getTable(
        "xfPtpClockPortEntry",
        new String[] {"xfPtpClockPortIndex", "xfPtpClockPortDot1dBasePort"}, -1, null);
    int rowSize = clockPortTable.getRowCount();
    for (int i = 0; i < rowSize; i++) {
      results.put(clockPortTable.getValueAt(i, 0).toString(),
          ((AxxInteger) clockPortTable.getValueAt(i, 1)).value());
    }
    return results;
  }

  /**
   * Applies three checks. Under profile 3, an untagged existing row may not change the VLAN ID
   * stored on the device. Under profiles 1 and 2, untagged rows are rejected outright. For a VLAN
   * ID other than 0 or -1, device type 2 needs a nonzero bridge port, and the VLAN must have a
   * static row status on the agent. The last two errors can appear together.
   */
  private String validateTransportVlanIdAndTagging(final AxxInteger transportVlanId,
      final AxxEnum bridgePort, final boolean isDot1qTagging, final String index) {
    if (ptpProfile.value() == 3 && !isDot1qTagging
        && !StringUtils.isEmpty(index)) {
      final Object transportVlanIdFromMIB = getAdapter().getAttribute(
          "xfPtpClockPortDot1qVlanIndex." + index, null);
      // A VLAN ID of -1, or an agent value that is not an Integer, skips this comparison.
      if (transportVlanId.value() != -1 && transportVlanIdFromMIB instanceof Integer
          && (Integer) transportVlanIdFromMIB != transportVlanId.value()) {
        return tm.getString("$PTP.PTP_PORT_ERROR_NOT_ALLOWED_CHANGE_VLAN_ID")
            + "\n";
      }
    }
    if (!isDot1qTagging
        && (ptpProfile.value() == 1 || ptpProfile.value() == 2)) {

      return tm.getString("$PTP.PTP_PORT_ERROR_DOT1Q_TAGGING_MUST_ENABLED")
          + "\n";
    }

    StringBuilder vlanIdError = new StringBuilder();
    if (transportVlanId.value() == 0 || transportVlanId.value() == -1) {
      return vlanIdError.toString();
    }

    //Transport VLAN ID must exist on the node.
    if (ptpDeviceType.value() == 2) {
      final Boolean bridgePortNotAssigned = bridgePort.value() == 0;
      if (bridgePortNotAssigned) {
        String errMsg = "$PTP.PTP_PORT_ERROR_SET_BRIDGE_PORT_FIRST";
        if (EthernetUtil.isAutoBridgePortAssignmentSupported()) {
          errMsg = "$PTP.PTP_PORT_ERROR_SET_CONNECTED_INTERFACE_FIRST";
        }
        vlanIdError.append(tm.getString(errMsg)).append("\n");
      }
    }

    final Object rowStatusVal = getAdapter().getAttribute(
        "dot1qVlanStaticRowStatus." + transportVlanId.value(), null);
    // A missing row status for the VLAN index means the agent returned no such static VLAN.
    if (rowStatusVal == null) {
      vlanIdError.append(
          tm.getFormattedString("$PTP.PTP_PORT_ERROR_VLANID",
              new Object[] {Integer.valueOf(transportVlanId.value())})).append(
              "\n");
    }
    return vlanIdError.toString();
  }

  private String validateProfile() {
    if (ptpProfile.value() == 0) {
      return tm.getString("$PTP.PTP_PORT_ERROR_DISABLED_PROFILE")
          + "\n";
    }
    return "";
  }

  /**
   * Counts non-deleted rows: device type 1 allows at most one, and device type 3 allows none.
   */
  private String validateDeviceType() {
    final int portsRowCount = getRowsToCheck().size();

    if (ptpDeviceType.value() == 1 && portsRowCount > 1) {
      return tm.getString("$PTP.PTP_PORT_ERROR_OC_ONE_PORT") + "\n";
    }

    if (ptpDeviceType.value() == 3 && portsRowCount > 0) {
      return tm.getString("$PTP.PTP_PORT_ERROR_TC_NO_PORT") + "\n";
    }

    return "";
  }

  /**
   * Checks that the set bits of an IPv4 subnet mask are contiguous.
   * Masks without an IPv4 address and 0.0.0.0 are not checked.
   */
  private String validateMask(final IPAddress inputSubnetMask) {
    if (inputSubnetMask == null || inputSubnetMask.getIpv4InetAddress() == null) {
      return "";
    }
    if ("0.0.0.0".equals(inputSubnetMask.toString())) { //ignore it : 0.0.0.0 
      return "";
    }

    final byte[] addrBytes = ((Inet4Address) inputSubnetMask.getIpv4InetAddress()).getAddress();
    for (int i = 0; i < addrBytes.length; i++) {
      int mask = 0x80;
      boolean valid = false;
      for (int j = 0; j < 8; j++) {
        if ((addrBytes[i] & mask) == 0) {
          valid = true;
        } else {
          if (valid) {
            return tm.getString("$PTP.PTP_PORT_ERROR_MASK") + "\n";
          }
        }
        mask >>= 1;
      }
    }
    return "";
  }

  private String valiateCustomerVLAN(final boolean isTagging, final AxxInteger customerVlanId) {
    // Customer VLAN tagging needs a customer VLAN ID that is present and nonzero.
    if (isTagging && (customerVlanId == null || customerVlanId.value() == 0)) {
      return tm.getString("$PTP.PTP_PORT_ERROR_TAGGING") + "\n";
    }
    return "";
  }

  private String validateIPAddress(final IPAddress ip) {
    if (existedIPAddressList.contains(ip) && !DEFAULT_IPADDRESS.equals(ip)) {
      return tm.getFormattedString("$PTP.PTP_CFG_DUPLICATED_IP_ADDRESS", new Object[] {ip.toString()});
    } else {
      existedIPAddressList.add(ip);
    }
    return "";
  }

  private String validateLocalPriority(final AxxInteger localPriority) {
    // The local priority range is checked only when the supported PTP types include
    // G82751_SUPPORT.
    if (EthernetUtil.getPTPSupportedType().contains(EthernetUtil.PTPSupportedType.G82751_SUPPORT)) {  
      return validateIntegerInput(localPriority, "ClockPortLocalPriority");
    }
    return "";       
  }

  private boolean hasLicenseValidateNeeded() {
    return licenseValidateNeeded;
  }

  private void setLicenseValidateNeeded(final boolean licenseValidate) {
    licenseValidateNeeded = licenseValidate;
  }

  /**
   * Replaces the first entry of the caller's array with a new PTP attribute list. That list holds
   * only ClockPortEnabled set to true, and the parent post-save step receives it only when
   * validation saw an enabled row.
   */
  @Override
  public void postSave(final ApplicationContext appContext, final MoAttributeList[] moList) {
    if (!hasLicenseValidateNeeded()) {
      return;
    }

    final MOID ptpMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PTP", "PTP",
        moList[0].getResourceId());
    moList[0] = new MoAttributeList(ptpMoid);
    moList[0].add(new Attribute("ClockPortEnabled", Boolean.TRUE));
    super.postSave(appContext, moList);
  }
}
