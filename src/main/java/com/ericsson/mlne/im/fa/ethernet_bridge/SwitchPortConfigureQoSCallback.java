/*
 * Checks the switch port QoS form before it is saved, and stops with an error dialog and false at
 * the first check that fails. It first checks edited default user priorities. Next it checks each
 * policing row against the trusted-port value the user priority table holds for the same port, and
 * a selected bandwidth profile's CIR against the speed of the connected LAN interface. Last it
 * checks edited traffic shaping CIR and CBS values, then calls the superclass. The port-to-LAN
 * lookups go through the management server, from a switch port's config-and-status bean to its
 * connected interface.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.math.BigDecimal;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class SwitchPortConfigureQoSCallback extends FormSaveCallback implements IMC {
  /**
   * The highest policing default priority allowed when the trusted-port value is 2, 4, 7 or 8.
   */
  private static int PRIO_DSCP_IPV4_IPV6_MAX_VALUE = 63;
  /**
   * The highest policing default priority allowed when the trusted-port value is 5.
   */
  private static int PRIO_MPLS_MAX_VALUE = 7;
  private static int PRIO_MIN_VALUE = 0;

  private Logger log = Logger.getLogger();
  private ManagementServer mgService = MgtUtil.getInstance().getMgtService();

  /**
   * This flag is refreshed at the start of each validate call, and showError reads it to choose
   * the dialog title.
   */
  private boolean isAutoSwPortAssignmentSupported = false;

  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    AxxMBTableModel userPrioMappingTabModel = null;
    AxxMBTableModel policingTabModel = null;
    AxxMBTableModel trafficShapingTabModel = null;
    Map editedRows = null;
    Attribute userPrioConfigAttr = null;
    Attribute policingAttr = null;
    Attribute trafficShapingAttr = null;
    Map subRow = null;
    String TRUSTED_PORT = "Trusted Port";
    // The flag also changes the wording of the messages, so they say "Trusted Priority" instead of
    // "Trusted Port".
    isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
    if (isAutoSwPortAssignmentSupported) {
      TRUSTED_PORT = "Trusted Priority";
    }
    // Only the first attribute list is examined here; every table is looked up in it by the short
    // class name.
    MoAttributeList attributeList = list[0];

    // Step 1: Check if the UserPriority for not mapped entry is in range [0..7]
    userPrioConfigAttr = attributeList
        .getAttribute(getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortUserPriorityConfigTable"));
    if (userPrioConfigAttr != null) {
      userPrioMappingTabModel = (AxxMBTableModel) userPrioConfigAttr.getValue();
      if (userPrioMappingTabModel != null) {
        editedRows = userPrioMappingTabModel.getEditedRows();
        // The keys of the edited-rows map are the row maps themselves, so each entry's key is the
        // row to check.
        Object[] editedUserPrioRows = editedRows.entrySet().toArray();
        for (int j = 0; j < editedUserPrioRows.length; ++j) {
          subRow = (Map) ((Map.Entry) editedUserPrioRows[j]).getKey();
          int val = ((AxxInteger) subRow.get("DefaultUserPriority")).value();
          if ((val < 0) || (val > 7)) {
            showError(appContext, "Default Network Priority must be in interval 0-7.");
            return false;
          }
        }
      }
    }

    // Step 2: Check policing settings valid combination with "Trusted Port"
    // MPLS: [0..7] DSCP [0..63]
    policingAttr = attributeList.getAttribute(getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortPolicingTable"));
    if (policingAttr != null) {
      policingTabModel = (AxxMBTableModel) policingAttr.getValue();
      if (policingTabModel != null) {
        Map policingRows[] = policingTabModel.getRows();
        for (int j = 0; j < policingRows.length; ++j) {
          subRow = policingRows[j];
          // Every policing row is checked, not only the edited ones, because the trusted-port
          // setting may have been changed in the other table.
          int portNumber = ((Integer) subRow.get("PortID")).intValue();
          int priority = ((AxxInteger) subRow.get("PolicingDefaultUserPriority")).value();
          AxxEnum bandwidthProfileTarget = ((AxxEnum) subRow.get("BandwidthProfileTarget"));
          // This uses the user priority table model read in step 1 to find this port's
          // trusted-port value.
          AxxEnum trustedPort = getTrustedPort(portNumber, userPrioMappingTabModel);
          // From the error text, trusted-port value 1 is the untrusted case and target 3 is 'UNI +
          // UserPriority'.
          if ((trustedPort.value() == 1) && (bandwidthProfileTarget.value() == 3)) {
            showError(appContext, "Bandwidth Profile Target can not be 'UNI + UserPriority' when " + TRUSTED_PORT
                + " is untrusted.");
            return false;
          }
          if (policingTabModel.isRowEdited(subRow)) {
            // From here on, editedRows holds only this row's edited columns mapped to their new
            // values.
            editedRows = (Map) policingTabModel.getEditedRows().get(subRow);
            if (editedRows.containsKey("SelectedBandwidthProfile")) {
              AxxEnum selectingBwProfileEnum = (AxxEnum) editedRows.get("SelectedBandwidthProfile");
              // Only profile values above 2 are compared against the interface speed.
              if (selectingBwProfileEnum.value() > 2) {
                int speedInMbps = getConnectedLanIfSpeed(subRow);
                double cirInMbps = getBandwidthProfilePerUniCir(editedRows);
                // A zero from either lookup means the value could not be read or the table was
                // empty, so the comparison is skipped.
                if ((speedInMbps != 0)&&(cirInMbps != 0)) {
                    // The speed becomes a double so it can be compared with the CIR. For example,
                    // a CIR of 128.0 against 100 Mbps fails.
                    double speedInMbpsDoubleVal = Double.parseDouble(Integer.toString(speedInMbps));
                    if(cirInMbps > speedInMbpsDoubleVal) {
                        String ERR_MSG = "The CIR ("+cirInMbps+"Mbps) of Bandwidth Profile '"
                            + selectingBwProfileEnum.getLabel()+"' per UNI on port '"
                            + subRow.get("PortID")+"' \n"+
                            "can not bigger than it's Connected LAN Interface's Speed ("+speedInMbpsDoubleVal+"Mbps).";                            
                        String ERR_MSG_AUTO_SW_PORT_ASSIGNMENT = "The CIR ("+cirInMbps+"Mbps) of Bandwidth Profile '"
                            + selectingBwProfileEnum.getLabel()+"' per UNI on interface '"
                            + subRow.get("Interface")+"' \n"+
                            "can not bigger than the LAN Interface Speed ("+speedInMbpsDoubleVal+"Mbps).";
                        showError(appContext,isAutoSwPortAssignmentSupported ? ERR_MSG_AUTO_SW_PORT_ASSIGNMENT:ERR_MSG);
                        return false;
                    } 
                } 
              } 
              // Selecting profile 2 on an interface whose name contains "LAN-DCN" while in DCN
              // VLAN mode asks for confirmation first.
              if(selectingBwProfileEnum.value() == 2) {
                String str = (String) subRow.get("Interface");
                if(str.contains("LAN-DCN")) {
                  if (VLANUtility.dcnModeVlan()){
                    int res = appContext.showWarningDialog(
                      "WARNING!\n Changing Bandwidth Profile per UNI on LAN-CDN interface will disturb the traffic.\n Do you want to continue?",
                      "Configure QoS Warning", ApplicationContext.TYPE_OK_CANCEL);
                    // A dialog result of 1 is treated as the user declining, and the save is
                    // stopped.
                    if (res == 1)
                      return false;
                  }
                } 
              }
            }
            if (editedRows.containsKey("PolicingDefaultUserPriority")) {
              int maxValue = 0;
              // maxValue depends on the trusted-port value: 63 for 2, 4, 7 and 8, 7 for 5, and 0
              // for any other value.
              if ((trustedPort.value() == 2) || (trustedPort.value() == 4) || (trustedPort.value() == 7)
                  || (trustedPort.value() == 8))
                maxValue = PRIO_DSCP_IPV4_IPV6_MAX_VALUE;
              else if (trustedPort.value() == 5)
                maxValue = PRIO_MPLS_MAX_VALUE;

              // Trusted-port value 3 allows only priority 0.
              if ((trustedPort.value() == 3)&&(priority != 0)) {
                showError(appContext, "Policing Default User Priority must be 0 when " + TRUSTED_PORT + " is PCP C-Tag.");
                return false;
              } else if ((priority < PRIO_MIN_VALUE) || ((priority > maxValue) && (trustedPort.value() != 1))) {
                showError(appContext, "Policing Default User Priority must be in interval " + PRIO_MIN_VALUE + " - " + maxValue
                    + " when " + TRUSTED_PORT + " is " + trustedPort.getLabel() + ".");
                return false;
              }
            }
          }
        }
      }
    }
    trafficShapingAttr = attributeList.getAttribute(getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortTrafficShapingTable"));
    if (trafficShapingAttr != null) {
      trafficShapingTabModel = (AxxMBTableModel) trafficShapingAttr.getValue();
      if (trafficShapingTabModel != null) {
        editedRows = trafficShapingTabModel.getEditedRows();
        Object[] editedTrafficShapingRows = editedRows.entrySet().toArray();
        for (int j = 0; j < editedTrafficShapingRows.length; ++j) {
          subRow = (Map) ((Map.Entry) editedTrafficShapingRows[j]).getKey();
          AxxStepDouble cir = (AxxStepDouble) subRow.get("CommittedInformationRate");
          AxxEnum cbs = (AxxEnum) subRow.get("CommittedBurstSize");
          Integer portId = (Integer) subRow.get("PortID");
          String oid = "Switch Port:" + portId;
          //Calculating value after compensating with step constraint
          AxxDoubleStepConstraint cirConstraint =  (AxxDoubleStepConstraint)cir.getConstraint();
          // The CIR is rounded down to a whole number of steps. BigDecimal built from strings
          // avoids binary rounding noise. For example, 10.1 with step 0.064 gives floor(157.8125)
          // = 157, and 157 × 0.064 = 10.048.
          double stepCompensatedValue = new BigDecimal(Double.toString(Math.floor(cir.doubleValue()
              /cirConstraint.getStepSize()))).multiply(new BigDecimal(Double.toString(cirConstraint.getStepSize()))).doubleValue();
          // The rounded value is written back into the row's CIR object, so the form keeps the
          // rounded CIR even if a later check fails.
          cir.setValue(stepCompensatedValue);
          if (!cir.isLegal()) {
            showError(appContext, "The value of CIR must be set to a valid value. (" + cir.getMinValue() + " - "
                + cir.getMaxValue() + ")");
            return false;
          } else if ((Integer.parseInt(cbs.getLabel().substring(0, cbs.getLabel().indexOf("k")).trim())) 
              > getTotalBufferSizeOfConnectedInterface(attributeList, oid)) {
            showError(appContext,"The value of CBS must be less than total buffer size configured for all TCs.");
            return false;
          }
        }
      }
    }
    // The superclass checks run only after all local checks have passed.
    if (super.validate(appContext, list) == false) {
      return false;
    }
    return true;
  }

  /**
   * Reads the row's port ConnectedInterfaceIndex from its config-and-status bean, builds the
   * matching LAN interface oid, and follows its LanStatusAndConfig reference to ManualConfigSpeed.
   * Util.getLanSpeed turns that into an int. The method returns 0 when the speed is null or a
   * management call throws, and validate then skips the CIR-to-speed comparison.
   */
  private int getConnectedLanIfSpeed(Map subRow) {
    int lanIfSpeedIntVal = 0;
    MOID rowMoid = (MOID)subRow.get("Id");
    Integer portId = (Integer) subRow.get("PortID");
    try {
      MOID switchPortsCsMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
          "SwitchPortsConfigAndStatus.Switch Port:"+portId,rowMoid.getResourceId());
      Integer connectedIfIdx = (Integer) mgService.getAttribute(switchPortsCsMoid,"ConnectedInterfaceIndex");
      MOID conLanIfMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:"
          + connectedIfIdx, switchPortsCsMoid.getResourceId());
      AttRef conLanScAttRef = (AttRef) mgService.getAttribute(conLanIfMoid, "LanStatusAndConfig");
      AxxEnum lanInfSpeedEnum = (AxxEnum) mgService.getAttribute(conLanScAttRef.getMoid(),
          "ManualConfigSpeed"); 
      if (lanInfSpeedEnum != null) {
        lanIfSpeedIntVal = Util.getLanSpeed(lanInfSpeedEnum);
      }
    } catch (OperationException e) {
      log.error("OperationException when get connetcted LAN Interface Speed", e);
    } catch (MBeanException e) {
      log.error("MBeanException when get connetcted LAN Interface Speed", e);
    }
    return lanIfSpeedIntVal;
  }
  /**
   * Gets the CIR value (in Mbps) of the bandwidth profile selected in editedRows, read from the
   * xfEthernetBandwidthProfileEntry snmp table. Returns 0 if the table has no rows.
   */
  private double getBandwidthProfilePerUniCir(Map editedRows) {
      double assigningBwProfileCirVal = 0.0;
      AxxEnum selectingBwProfileEnum = (AxxEnum) editedRows.get("SelectedBandwidthProfile");
      SnmpTable ethBwProfileSnmpTable = null;
      int rowIndex = 0;
      SnmpResource snmpRes = (SnmpResource) SnmpUtil.getSnmpResource();
      // The table is fetched for the selected profile's value with only the CIR column, so column
      // 0 of the result is the CIR.
      ethBwProfileSnmpTable = snmpRes.getAdapter().getTable("xfEthernetBandwidthProfileEntry",
          new String[] { "xfEthernetBandwidthProfileCir" },selectingBwProfileEnum.value(),null);
      if(ethBwProfileSnmpTable.getRowCount()> 0 ) {
          // The row is chosen by matching the profile value in the index table, not by its
          // position.
          rowIndex = getRowIndex(ethBwProfileSnmpTable.getIndexTable(), selectingBwProfileEnum.value());
          Integer cirInt = (Integer) ethBwProfileSnmpTable.getValueAt(rowIndex,0); 
          BigDecimal stepSize = new BigDecimal(Double.toString(0.064));
          // The raw CIR is multiplied by 0.064 in BigDecimal. For example, a raw value of 1000
          // gives 64.0 Mbps.
          assigningBwProfileCirVal= stepSize.multiply(new BigDecimal(cirInt.intValue())).doubleValue();
      }
    return assigningBwProfileCirVal;
  }

  /**
   * Returns the first row whose first index column parses to the given value, or 0 when none
   * matches, so row 0 is the fallback.
   */
  private int getRowIndex(SnmpTable indexTable,int value) {
      int rowCount = indexTable.getRowCount();
      for (int i = 0; i < rowCount; i++) {
       if(value == Integer.parseInt(indexTable.getValueAt(i,0).toString()))
           return i;
      }
    return 0;
  }

  /**
   * The message text goes through TranslationManager, so each message string also serves as its
   * translation key.
   */
  private void showError(ApplicationContext appContext, String inString) {
    String DIALOG_TITLE = isAutoSwPortAssignmentSupported ? "Interface Configure QoS" : "Switch Port Configure QoS";
    TranslationManager tm = TranslationManager.getInstance();
    appContext.showErrorDialog(DIALOG_TITLE, tm.getString(inString));

  }

  /**
   * Returns the text after the last dot, so "...SwitchPortPolicingTable" becomes
   * "SwitchPortPolicingTable". A name with no dot is returned whole.
   */
  private String getClassEnding(String inClass) {
    return inClass.substring(inClass.lastIndexOf('.') + 1);
  }

  /**
   * Scans every row, and the last row with a matching PortID wins. The result is null when the
   * table model is null or no row matches.
   */
  private AxxEnum getTrustedPort(int targetPort, AxxMBTableModel tableModel) {
    AxxEnum trustedPort = null;
    if (tableModel != null) {
      Map serviceRows[] = tableModel.getRows();
      for (int j = 0; j < serviceRows.length; ++j) {
        Map row = serviceRows[j];
        int portNumber = ((Integer) row.get("PortID")).intValue();
        if (targetPort == portNumber)
          trustedPort = (AxxEnum) row.get("TrustedPort");
      }
    }
    return trustedPort;
  }

  /**
   * Sums the buffer size of every traffic class on the LAN interface connected to the switch port
   * in oid. Each BufferSize is multiplied by 64, so eight classes of size 4 give 8 × 4 × 64 =
   * 2048.
   */
  private int getTotalBufferSizeOfConnectedInterface(MoAttributeList attributeList, String oid) {
    MOID SwitchPortConfigureQoSMOID = attributeList.getMOID();
    MOID LanInterfaceMOID = null;
    MOID[] trafficClassConfigMOIDs = null;
    TableRef trafficClassConfig = null;
    AxxMBTableMBean trafficClassConfigTable = null;
    MOIDList moidList = null;
    Integer connectedInterfaceIdx = null;
    int totalBufferSize = 0;
    // The form's MOID is rebuilt with the row's "Switch Port:<id>" oid, so the index is taken from
    // the port being checked rather than from the form.
    SwitchPortConfigureQoSMOID = new MOID(SwitchPortConfigureQoSMOID.getClassname(), oid, SwitchPortConfigureQoSMOID
        .getResourceId());
    try {
      moidList = mgService.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
          "Switch Port:" + Util.getIndexString(SwitchPortConfigureQoSMOID), SwitchPortConfigureQoSMOID.getResourceId()));
      if (moidList.size() > 0) {
        // Only the first matching config-and-status bean is used. With no match, the total stays
        // 0.
        connectedInterfaceIdx = (Integer) mgService.getAttribute(moidList.get(0), "ConnectedInterfaceIndex");
        if (connectedInterfaceIdx != null) {
          LanInterfaceMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + connectedInterfaceIdx,
              SwitchPortConfigureQoSMOID.getResourceId());
          trafficClassConfig = (TableRef) MgtUtil.getInstance().getAttribute(LanInterfaceMOID, "TrafficClassConfig");
          if (trafficClassConfig != null) {
            trafficClassConfigTable = (AxxMBTableMBean) MBeanProxy.createInstance(trafficClassConfig.getMoid(),
                mgService);
            if (trafficClassConfig != null) {
              trafficClassConfigMOIDs = trafficClassConfigTable.getRows();
              for (int i = 0; i < trafficClassConfigMOIDs.length; ++i) {
                totalBufferSize = totalBufferSize
                    + ((Integer) MgtUtil.getInstance().getAttribute(trafficClassConfigMOIDs[i], "BufferSize")).intValue()
                    * 64;
              }
            }
          }
        }
      }
    } catch (OperationException e) {
      log.error("error when getTotalBufferSizeOfConnectedInterface.", e);
    } catch (MBeanException e) {
      log.error("error when getTotalBufferSizeOfConnectedInterface.", e);
    } catch (Exception e) {
      log.error("error when getTotalBufferSizeOfConnectedInterface.", e);
    }
    return totalBufferSize;
  }
}
