/*
 * Validates and prepares the save of a form that edits link aggregation (LAG) rows of an ethernet
 * switch. validate walks every added and edited row of the LAG table and checks it against the
 * node's state. It stops at the first rule that fails, shows an error dialog and returns false. It
 * then checks the switch-wide LACP system priority, and the superclass rules run last. preSave
 * changes the Layer 2 control protocol disposition for master ports of active-LACP rows before the
 * superclass saves. postSave waits and then clears LAGUtil's cached constraint data. Every dialog
 * picks its title and message key by the auto switch port assignment flag, which is read once when
 * the callback is built.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Callback for LAG Configuration Form.
 */
public class ConfigureLAGCallback extends FormSaveCallback implements IMC, MLCraftConstants {

    private static TranslationManager tm = TranslationManager.getInstance();
    /**
     * Dialog titles: every error branch uses the _AUTOSWP title when
     * isAutoSwPortAssignmentSupported is true and the plain title otherwise.
     */
    private static final String LAG_CONFIG_MSG_TITLE =
            "Ethernet Switch - Configure LAG";
    private static final String LAG_CONFIG_MSG_TITLE_AUTOSWP =
            "Ethernet - Configure LAG";

    private static final String ATTR_LAG_CONFIG_TABLE = "LAGConfigTable";
    /**
     * Upper bound on member port labels in one row; a row with nine labels is rejected, but only
     * after each of its ports has passed the per-port checks.
     */
    private static final int MAX_NUMBER_OF_MEMBERPORTS = 8;
    /**
     * A bandwidth profile target above this value makes a port unfit as a LAG member; 1 or lower
     * passes.
     */
    private static final int PORT_BANDWIDTH_POLICE_NO_POLICE = 1;

    private static Logger log = Logger.getLogger();
    private MgtUtil mgtUitl = MgtUtil.getInstance();
    private ManagementServer mgtService = mgtUitl.getMgtService();
    /**
     * Evaluated once per callback instance, so the choice of titles and message keys stays fixed
     * for the life of the form.
     */
    private Boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();

    /**
     * LACPMode enum values; validation only compares against STATIC, so any other value counts as
     * non-static there, while preSave acts on ACTIVE alone.
     */
    private final int LACP_MODE_ACTIVE = 1;
    private final int LACP_MODE_STATIC = 2;


    /**
     * Returns true only if every added or edited row passes all row checks, the system priority
     * checks pass and the superclass agrees; on the first failure it shows one error dialog and
     * returns false, leaving later rows unchecked.
     */
    public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {

        MoAttributeList ethernetSwitchAttrList = getEthernetSwitchList(list);
        AxxMBTableModel tableModel = getLagConfigTable(list);

        RID rid = ethernetSwitchAttrList.getMOID().getResourceId();

        // Each element is a Map.Entry whose key is the row's full attribute map; checkLACPMode and
        // checkExtendedBuffer read the entry's value as a map of that row's changed fields.
        Object[] addedRows = tableModel.getAddedRows().entrySet().toArray();
        Object[] editedRows = tableModel.getEditedRows().entrySet().toArray();
        // Added rows are copied first, then edited rows, so the checks run and report errors in
        // that order.
        Object[] rowsToCheck = new Object[addedRows.length + editedRows.length];

        boolean isLagHashingSupported = LAGUtil.getInstance().isLAGHashingSupported();
        boolean isLagHashingEdited = false;

        for (int i = 0; i < addedRows.length; i++) {
            rowsToCheck[i] = addedRows[i];
        }

        for (int i = 0; i < editedRows.length; i++) {
            rowsToCheck[addedRows.length + i] = editedRows[i];
        }

        // The bandwidth profile target column is fetched once, before the row loop, so each member
        // port check below is a table lookup by index.
        SnmpResource snmpRes = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpTable bridgePortTable = snmpRes.getAdapter().getTable(
                "xfBridgePortEntry",
                new String[] {
                        "xfBridgePortBandwidthProfileTarget"
                },
                999, null);

        for (int i = 0; i < rowsToCheck.length; i++) {

            Map< ? , ? > m = (Map< ? , ? >) ((Map.Entry< ? , ? >) rowsToCheck[i]).getKey();

            MOID rowMoid = (MOID) m.get("Id");

            // LAG Hashing Algorithm
            if (isLagHashingSupported) {
                // The row's chosen hashing algorithm is compared with the value on the node; if
                // reading the node fails, hashingInNode stays null and this row never counts as
                // edited.
                AxxEnum hashing = (AxxEnum) m.get("HashingAlgorithm");
                int hashValue = (Integer) hashing.getValue();
                AxxEnum hashingInNode = null;
                try {
                    hashingInNode = (AxxEnum) mgtUitl.getAttribute(rowMoid, "HashingAlgorithm");
                } catch (Exception e) {
                    //Do nothing
                }

                if (hashingInNode != null) {
                    int hashValueInNode = (Integer) hashingInNode.getValue();
                    if (hashValueInNode != hashValue) {
                        // A changed algorithm only sets a flag; it yields a warning after all rows
                        // pass, never a validation failure.
                        isLagHashingEdited = true;
                    }
                }
            }

            // Master port
            // Master port value must be set.
            AxxEnum masterPort = (AxxEnum) m.get("MasterPort");
            // Zero means no master port was selected for this row.
            if (masterPort.value() == 0) {
                if (isAutoSwPortAssignmentSupported) {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE_AUTOSWP,
                            tm.getString("$ETHERNET.LAG_CONFIG_MASTER_ERROR_MESSAGE_AUTOSWP"));
                } else {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE,
                            tm.getString("$ETHERNET.LAG_CONFIG_MASTER_ERROR_MESSAGE"));
                }
                return false;
            }

            // LACP mode and admin status may not both be changed on an existing LAG
            if (!checkLACPMode(rowsToCheck[i])) {
                if (isAutoSwPortAssignmentSupported) {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE_AUTOSWP,
                            tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_LACPMODE_STATIC_ERROR_MESSAGE", new Object[] {
                                masterPort.getLabel()
                            }));
                } else {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE,
                            tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_LACPMODE_STATIC_ERROR_MESSAGE", new Object[] {
                                masterPort.getLabel()
                            }));
                }
                return false;
            }

            // Rejects an edit of an existing LAG that changes both the extended buffer and the
            // member port list in the same save.
            if (!checkExtendedBuffer(rowsToCheck[i])) {
                if (isAutoSwPortAssignmentSupported) {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE_AUTOSWP,
                            tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_EXTENDED_BUFFER_ERROR_MESSAGE_AUTOSWP", new Object[] {
                                    masterPort.getLabel()
                            }));
                } else {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE,
                            tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_EXTENDED_BUFFER_ERROR_MESSAGE", new Object[] {
                                    masterPort.getLabel()
                            }));
                }
                return false;
            }

            // Member ports
            AxxBitInteger member = (AxxBitInteger) m.get("ListOfMemberPorts");
            // The member value's string form is a comma-separated list of port labels; each label
            // is turned back into a port number through PortUtil.
            List<String> selectedMemberPorts = Arrays.asList(member.toString().split(","));
            Integer portIntObj = null;
            for (String port : selectedMemberPorts) {
                portIntObj = PortUtil.getPortNo(member, port);
                int portInt = portIntObj;
                // With a non-static LACP mode, every member port must connect to a full-duplex
                // interface.
                if (!checkActiveLACPOnFullDuplex(portInt, (AxxEnum) m.get("LACPMode"))) {
                    if (isAutoSwPortAssignmentSupported) {
                        appContext.showErrorDialog(
                                LAG_CONFIG_MSG_TITLE_AUTOSWP,
                                tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_ERROR_MESSAGE_AUTOSWP", new Object[] {
                                        masterPort.getLabel(), portIntObj
                                }));
                    } else {
                        appContext.showErrorDialog(
                                LAG_CONFIG_MSG_TITLE,
                                tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_ERROR_MESSAGE", new Object[] {
                                        masterPort.getLabel(), portIntObj
                                }));
                    }
                    return false;
                }

                // Port numbers are 1-based and table rows 0-based, so port 3 reads row 2; column 0
                // is the only column requested above.
                if (((Integer) bridgePortTable.getValueAt(portInt - 1, 0)).intValue() > PORT_BANDWIDTH_POLICE_NO_POLICE) {
                    if (isAutoSwPortAssignmentSupported) {
                        appContext.showErrorDialog(
                                LAG_CONFIG_MSG_TITLE_AUTOSWP,
                                tm.getFormattedString("$ETHERNET.LAG_PORT_BANDWIDTH_POLICING_ENABLE_ERR_MSG_AUTOSWP", new Object[] {
                                        masterPort.getLabel(), portIntObj
                                }));
                    } else {
                        appContext.showErrorDialog(
                                LAG_CONFIG_MSG_TITLE,
                                tm.getFormattedString("$ETHERNET.LAG_PORT_BANDWIDTH_POLICING_ENABLE_ERR_MSG", new Object[] {
                                        masterPort.getLabel(), portIntObj
                                }));
                    }

                    return false;
                }
            }

            // This runs after the per-port loop, so a nine-port list fails here only if none of
            // its ports failed first.
            if (selectedMemberPorts.size() > MAX_NUMBER_OF_MEMBERPORTS) {
                if (isAutoSwPortAssignmentSupported) {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE_AUTOSWP,
                            tm.getFormattedString("$ETHERNET.LAG_CONFIG_MAX_MEMBERS_EXCEDED_ERROR_MESSAGE", new Object[] {
                                MAX_NUMBER_OF_MEMBERPORTS
                            }));
                } else {
                    appContext.showErrorDialog(
                            LAG_CONFIG_MSG_TITLE,
                            tm.getFormattedString("$ETHERNET.LAG_CONFIG_MAX_MEMBERS_EXCEDED_ERROR_MESSAGE", new Object[] {
                                MAX_NUMBER_OF_MEMBERPORTS
                            }));
                }
                return false;
            }

            // The master port is skipped; every other member must not be administratively enabled
            // in RSTP.
            for (int memberPort = 0; memberPort < selectedMemberPorts.size(); memberPort++) {
                if (masterPort.value() != PortUtil.getPortNo(member, selectedMemberPorts
                        .get(memberPort)).intValue()) {

                    // The RSTP port object is looked up by the member's label as it appears in the
                    // row, under the switch's resource id.
                    MOIDList rstPortBase = mgtService.queryMBeans(new MOID(
                            "com.ericsson.mlne.im.fa.ethernet_bridge.RstpPortBase",
                            "RstpPortBase:" + selectedMemberPorts.get(memberPort),
                            rid));

                    if (rstPortBase != null) {
                        try {
                            // Only the first matching RSTP port object is read.
                            Boolean portEnabled = (Boolean) mgtService.getAttribute(rstPortBase
                                    .get(0), "AdministrativeBridgePortState");
                            if (portEnabled != null && portEnabled.booleanValue()) {
                                if (isAutoSwPortAssignmentSupported) {
                                    appContext.showErrorDialog(
                                        LAG_CONFIG_MSG_TITLE_AUTOSWP,
                                        tm.getFormattedString("$ETHERNET.LAG_CONFIG_PORT_ENABLED_NOT_ALLOWED_AS_MEMBER_AUTOSWP", new Object[] {
                                                selectedMemberPorts.get(memberPort)
                                        }));

                                } else {
                                    appContext.showErrorDialog(
                                        LAG_CONFIG_MSG_TITLE,
                                        tm.getFormattedString("$ETHERNET.LAG_CONFIG_PORT_ENABLED_NOT_ALLOWED_AS_MEMBER", new Object[] {
                                                selectedMemberPorts.get(memberPort)
                                        }));
                                }
                                return false;
                            }
                        } catch (MBeanException e) {
                        } catch (OperationException e) {
                        }
                    }

                }
            }
        }
        // Shown once at most, however many rows changed their hashing algorithm, and only after
        // every row passed.
        if (isLagHashingSupported && isLagHashingEdited) {
            appContext.showWarningDialog(tm.getString("$ETHERNET.LAG_CONFIG_RECONFIG_HASHINGALGORITHM_WARN_MESSAGE"));
        }

        Attribute systemPrioAttr = ethernetSwitchAttrList.getAttribute("LACPSystemPrio");
        // A failed range check has already shown its own dialog, so this branch only returns.
        if (!checkLACPSystemPriorityLimitaion(appContext, systemPrioAttr)) {
            return false;
        }

        // Uses every row of the table, not just the changed ones, because a priority change
        // depends on whether any LAG uses non-static LACP.
        if (!checkLACPSystemPriority(tableModel.getRows(), systemPrioAttr)) {
            if (isAutoSwPortAssignmentSupported) {
                appContext.showErrorDialog(
                        LAG_CONFIG_MSG_TITLE_AUTOSWP,
                        tm.getString("$ETHERNET.LAG_CONFIG_LACP_SYSTEM_PRIO_ERROR_MESSAGE"));
            } else {
                appContext.showErrorDialog(
                        LAG_CONFIG_MSG_TITLE,
                        tm.getString("$ETHERNET.LAG_CONFIG_LACP_SYSTEM_PRIO_ERROR_MESSAGE"));
            }
            return false;
        }


        // Superclass validation runs only after all LAG-specific rules have passed.
        if (!super.validate(appContext, list)) {
            return false;
        }
        return true;
    }

    /**
     * Extracts the ethernetswitch MoAttributelist from the MoAttributeList array
     *
     * @param lists
     */
    private MoAttributeList getEthernetSwitchList(MoAttributeList[] lists) {
        for (MoAttributeList list : lists) {
            if (list.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch")) {
                return list;
            }
        }
        return null;
    }

    /**
     * Returns the value of the first LAGConfigTable attribute found across the lists, or null if
     * no list carries one.
     */
    private AxxMBTableModel getLagConfigTable(MoAttributeList[] list) {
        Attribute lagConfigTable = null;
        for (MoAttributeList l : list) {
            if ((lagConfigTable = l.getAttribute(ATTR_LAG_CONFIG_TABLE)) != null) {
                return (AxxMBTableModel) lagConfigTable.getValue();
            }
        }
        return null;
    }

    /**
     * Checks that the LACPSystemPriority value lies within its legal range.
     *
     * @param currSystemPrio current LACPSystemPriority value
     */
    private boolean checkLACPSystemPriorityLimitaion(final ApplicationContext appContext, Attribute currSystemPrio) {

        if (currSystemPrio != null) {
            if (currSystemPrio.getValue() instanceof AxxInteger) {
                AxxInteger systemPrio = (AxxInteger) currSystemPrio.getValue();
                if (!systemPrio.isLegal() && systemPrio.value() != -1) {
                    if (isAutoSwPortAssignmentSupported) {
                        appContext.showErrorDialog(
                                LAG_CONFIG_MSG_TITLE_AUTOSWP,
                                tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_SYSTEM_PRIO_LIMITATION_ERROR_MESSAGE", new Object[] {
                                        new Long(systemPrio.getMinValue()), new Long(systemPrio.getMaxValue())
                                }));
                    } else {
                        appContext.showErrorDialog(
                                LAG_CONFIG_MSG_TITLE,
                                tm.getFormattedString("$ETHERNET.LAG_CONFIG_LACP_SYSTEM_PRIO_LIMITATION_ERROR_MESSAGE", new Object[] {
                                        new Long(systemPrio.getMinValue()), new Long(systemPrio.getMaxValue())
                                }));
                    }

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns false only when LACP is supported, the row already exists (its key holds an Id) and
     * the changed fields include both LACPMode and LACPAdminStatus as enums; a new row, or an edit
     * touching only one of the two, returns true.
     */
    private boolean checkLACPMode(Object editedRow) {
        if (editedRow instanceof Map.Entry<?, ?> && LAGUtil.getInstance().isLACPSupported()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) editedRow;
            HashMap<?, ?> key = (HashMap<?, ?>) entry.getKey();

            // Update LAG interface
            if (key.get("Id") != null) {
                HashMap<?, ?> value = (HashMap<?, ?>) entry.getValue();
                Object lacpMode = value.get("LACPMode");
                Object adminStatus = value.get("LACPAdminStatus");
                if (lacpMode instanceof AxxEnum && adminStatus instanceof AxxEnum) {
                    return false;
                }
            }

            // Create LAG interface
            return true;
        } else {
            return true;
        }
    }


    /**
     * Same pattern as checkLACPMode: an existing row fails when its changed fields hold non-null
     * values for both LACPExtendedBuffer and ListOfMemberPorts.
     */
    private boolean checkExtendedBuffer(Object editedRow) {
        if (editedRow instanceof Map.Entry<?, ?> && LAGUtil.getInstance().isLACPSupported()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) editedRow;
            HashMap<?, ?> key = (HashMap<?, ?>) entry.getKey();

            // Update LAG interface
            if (key.get("Id") != null) {
                HashMap<?, ?> value = (HashMap<?, ?>) entry.getValue();
                Object lacpExtendedBuffer = value.get("LACPExtendedBuffer");
                Object listOfMemberPorts = value.get("ListOfMemberPorts");
                if (lacpExtendedBuffer != null && listOfMemberPorts != null) {
                    return false;
                }
            }

            // Create LAG interface
            return true;
        } else {
            return true;
        }
    }

    /**
     * Passes when there are no rows, no priority value, or the priority equals the node's current
     * one; otherwise it needs at least one row in a non-static mode. Example: priority changed and
     * two rows both static (2) gives false; if one row is active (1) the result is true.
     */
    private boolean checkLACPSystemPriority(Map[] rowsData, Attribute currSystemPrio) {
        if (rowsData == null || rowsData.length < 1) {
            return true;
        }

        if (currSystemPrio == null || currSystemPrio.getValue() == null) {
            return true;
        } else if (((AxxInteger) currSystemPrio.getValue()).value() == LAGUtil.getInstance().getLACPSystemPrio()) {
            return true;
        } else {
            for (Map row : rowsData) {
                // Rows whose LACPMode is not an AxxEnum are skipped, so they never make a changed
                // priority acceptable.
                if (row.get("LACPMode") instanceof AxxEnum) {
                    if (((AxxEnum) row.get("LACPMode")).value() != LACP_MODE_STATIC) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * A null mode or static mode passes without any lookup; any other mode asks LAGUtil whether
     * the interface connected to the port is full duplex.
     */
    private boolean checkActiveLACPOnFullDuplex(int port, AxxEnum lacpMode) {
    	if (lacpMode != null) {
            if (lacpMode.value() != LACP_MODE_STATIC) {
                String connectedName = LAGUtil.getInstance().buildConnectedInterfaceLabel(port);
                return LAGUtil.getInstance().isFullDuplexInterface(connectedName);
            }
        }
      return true;
    }

    /**
     * Collects added and edited rows into one map, where edited entries replace added ones with
     * equal keys, and only the keys (row maps) are used. For each row in ACTIVE mode it adjusts
     * the control protocol entry of that row's master port on the table's resource.
     */
    private void updateRelatedLACPProtocal(Attribute tableAttr) {
        LAGConfigTableModel tableModel = (LAGConfigTableModel) tableAttr.getValue();
        Map<Map< ? , ? >, Object> updatedMap = new HashMap<Map< ? , ? >, Object>(tableModel.getAddedRows());
        updatedMap.putAll(tableModel.getEditedRows());

        Iterator<Map< ? , ? >> iter = updatedMap.keySet().iterator();
        AxxEnum masterPortEnum = null;
        AxxEnum lacpModeEnum = null;

        while (iter.hasNext()) {
            Map< ? , ? > row = iter.next();
            masterPortEnum = (AxxEnum) row.get("MasterPort");
            lacpModeEnum = (AxxEnum) row.get("LACPMode");
            // Only mode 1 triggers the update; other non-static modes leave the protocol entry
            // alone.
            if (lacpModeEnum.value() == LACP_MODE_ACTIVE) {
                setLACP2PeerIfDiscard(masterPortEnum.value(), tableModel.getMOID().getResourceId());
            }
        }
    }


    /**
     * Builds the control protocol entry id from the switch port number plus the fixed ".3" suffix,
     * reads its capability bits and, when allowed, moves the disposition from value 1 to value 2.
     */
    private void setLACP2PeerIfDiscard(int switchPort, RID rid) {
        MOID lacpCtrlProtMoid = new MOID(
                "com.ericsson.mlne.im.fa.ethernet_bridge.Layer2ProtocolTable",
                "xfLayer2ControlProtocolEntry:" + switchPort + ".3",
                rid);
        try {
            ByteArray protocolCapability = (ByteArray)
                    mgtUitl.getAttribute(lacpCtrlProtMoid, "Layer2ProtocolCapabilitiy");

            // An entry without a capability value is left untouched.
            if (protocolCapability == null) {
                return;
            }

            // The disposition is read and may be changed only if capability bit 0 or bit 1 of the
            // first byte is set.
            if (BitsWrap.getBitValue(protocolCapability.byteValue(), 0)
                    || BitsWrap.getBitValue(protocolCapability.byteValue(), 1)) {
                // Capability bit 0 or bit 1 set
                AxxEnum lacpCtrlProtEnum = (AxxEnum) mgtUitl.getAttribute(lacpCtrlProtMoid, "Disposition");
                if (lacpCtrlProtEnum.value() == 1) {
                // Discard enabled, set to Peer
                    mgtUitl.setAttribute(lacpCtrlProtMoid, "Disposition",
                            new AxxEnum(2, "LAYER_2_CONTROL_PROTOCOL_DISPOSITION"));
                }
            }
        } catch (Exception e) {
            // Any read or write failure is only logged at debug level, so preSave and the save
            // itself continue.
            log.debug(e);
        }

    }

    /**
     * The superclass pre-save runs first; the protocol disposition update follows only when LACP
     * is supported and the switch list carries the LAG table.
     */
    public void preSave(final ApplicationContext appContext, final MoAttributeList[] list) {
        super.preSave(appContext, list);

        MoAttributeList ethernetSwitchList = getEthernetSwitchList(list);

        if (LAGUtil.getInstance().isLACPSupported()
                && list != null && list.length > 0
                && ethernetSwitchList.getAttribute(ATTR_LAG_CONFIG_TABLE) != null) {
            updateRelatedLACPProtocal(ethernetSwitchList
                    .getAttribute(ATTR_LAG_CONFIG_TABLE));
        }

    }

    /**
     * Runs the superclass post-save, then waits before dropping LAGUtil's cached constraint data
     * so that later reads fetch fresh values.
     */
    public void postSave(final ApplicationContext appContext, final MoAttributeList[] list) {
        super.postSave(appContext, list);
        // Wait at least 1 second before clearing the cached LAG constraint data.
        try {
            Util.sleepAtLeast(1000);
        } catch (InterruptedException e) {
            log.error("Fail to sleep current thread.");
        }
        // Runs even when the sleep was interrupted, in which case the wait may be shorter than one
        // second.
        LAGUtil.getInstance().clearLAGConstraintData();
    }
}
