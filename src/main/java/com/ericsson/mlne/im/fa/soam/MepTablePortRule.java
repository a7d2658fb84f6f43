/*
 * Builds the list of ports a MEP may be placed on, whenever its direction or primary VID changes
 * in a table model or the table's available port set is refreshed. evaluate reads the two source
 * attributes and calls fillMepPortsAccordingVID, which gets the MA's resource and reloads the LAG
 * and C-VID registration tables into static fields. It then picks port sources from the VLAN id,
 * the MA VLAN type and the bridge mode. LAG master ports are stored as port number plus 100, and
 * LAG member ports are left out so a LAG shows once. The result is pushed back as an AxxEnum with
 * value -1.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;
import com.ericsson.mlne.im.fa.soam.utils.SOAMUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule to generate contextual port selection for MEPs on table level.
 * 
 */
public class MepTablePortRule extends EnhancedAbstractDefaultRule {
    
    /**
     * Key whose presence in a map source context marks a non-table context, which evaluate
     * ignores.
     */
    private static final String ATTR_ID = "Id";
    
    private static final String ETHERNET_SWITCH = "EthernetSwitch";
    
    /**
     * Shared by all instances and replaced on every fillMepPortsAccordingVID call; column 0 holds
     * the LAG master port and column 1 the member bitmask. The LAG helpers read it, so they need
     * fetchVlanTableValues to have run first.
     */
    private static SnmpTable lagTable = null;
    
    /**
     * Column 0 holds the S-VID; its index table holds "port.cvid" strings that the C-VID
     * registration helpers split.
     */
    private static SnmpTable cVlanRegTable = null;
    
    private static Logger log = Logger.getLogger();
    
    public MepTablePortRule() {
        super();
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList sourceAtts, IContextProvider callback,
            Object targetInfo) {
        // Only table models are handled; any other callback gets null and nothing changes.
        if (!(callback instanceof AxxMBTableModel)) {
            return null;
        }
        // get source attributes
        AxxEnum directionEnum = (AxxEnum) sourceAtts.getAttribute(getSourceAttributeNames()[0]).getValue();
        AxxEnum vidEnum = (AxxEnum) sourceAtts.getAttribute(getSourceAttributeNames()[1]).getValue();
        
        // A null context is the creation path, so the new value goes to targetInfo rather than to
        // a context.
        if (sourceContext == null) {
            // update ports when one of the sources changes (on creation)
            AxxEnumConstraint newMepPortsCons = fillMepPortsAccordingVID(directionEnum.value(), vidEnum.value());
            // Value -1 matches the "<Select Resource>" entry, so the selection resets to the
            // placeholder.
            AxxEnum newMepPortsEnum = new AxxEnum(-1, newMepPortsCons);
            propertyValueChange(targetInfo, newMepPortsEnum, null, null);
            return null;
        } else if (((Map) sourceContext).get(ATTR_ID) != null) {
            // ignore changes on other contexts than table
            return null;
        } else {
            // update ports when the available port set has changed
            AxxEnumConstraint newMepPortsCons = fillMepPortsAccordingVID(directionEnum.value(), vidEnum.value());
            AxxEnum mepPortsEnum = (AxxEnum) sourceAtts.getAttribute(getDestinationAttributeName()).getValue();
            // A change is sent only when the option set differs, so a refresh with the same ports
            // fires nothing.
            if (!newMepPortsCons.equals(mepPortsEnum.getConstraint())) {
                AxxEnum newMepPortsEnum = new AxxEnum(-1, newMepPortsCons);
                propertyValueChange(sourceContext, newMepPortsEnum, null, targetInfo);
            }
            return null;
        }
    }
    
    /**
     * Every branch keeps the -1 placeholder as the first entry, so the result is never empty. A
     * VID of 0 falls back to the MA's VID, and if that is also 0 all connected switch ports are
     * listed.
     */
    private AxxEnumConstraint fillMepPortsAccordingVID(int directionValue, long vlanID) {
        MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
                MLCraftFormViewer.class);
        MOID maMoid = viewer.getModel().getMOID();
        MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
                .lookup("MBeanContainer", false);
        ManagedResource resource = mc.getMResource(maMoid.getResourceId());
        SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
        // Must run before the helpers below, which read the static tables it fills.
        fetchVlanTableValues(adapter);
        
        MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                "BridgeConfigAndStatus.EthernetSwitch", maMoid.getResourceId());
        int bridgeMode = (Integer) resource.getAttribute(switchMoid, "BridgeMode");
        int VlanType = (Integer) resource.getAttribute(maMoid, "MaVlanType");
        
        AxxEnumConstraint con = new AxxEnumConstraint();
        con.addValue(-1, "<Select Resource>", null);
        
        // A MEP VID of 0 means the MA's own VLAN id is used.
        if (vlanID == 0) {
            vlanID = (Long) resource.getAttribute(maMoid, "MaVlanId");
        }
        // With no VLAN at all, every switch port of the bridge is a candidate.
        if (vlanID == 0) {
            MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ETHERNET_SWITCH,
                    resource.getRID());
            MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID,
                    "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);
            
            String portName = "Switch Port ";
            for (Iterator<?> iter = switchPorts.iterator(); iter.hasNext();) {
                MOID switchPort = (MOID) iter.next();
                MOID switchPortConfig = (MOID) resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
                try {
                    String connectedInterfaceName = (String) MgtUtil.getInstance().getAttribute(switchPortConfig,
                            "ConnectedInterfaceName");
                    AxxEnum portRole = (AxxEnum) MgtUtil.getInstance().getMgtService()
                            .getAttribute(switchPortConfig, "PortRole");
                    String disConnected = TranslationManager.getInstance()
                            .getString("$ETHERNET.DISCONNECTED");
                    // Ports whose interface reads as disconnected, or whose role value is 3, are
                    // skipped.
                    if (!(disConnected.equals(connectedInterfaceName)) && portRole.value() != 3) {
                        // The port number comes from the MOID index; for example port 4 gets the
                        // label "Switch Port 4 - " followed by the interface name.
                        int portNumber = Integer.parseInt(MOIDUtil.getIndexPart(switchPort));
                        String label = portName + portNumber + " - " + connectedInterfaceName;
                        con = PortUtil.getConstraint(con, portNumber, label, null);
                    }
                } catch (MBeanException e) {
                    String msg = "Could not create VLAN member ports constraints.";
                    log.error(msg, new ApplicationException(msg, e));
                } catch (OperationException e) {
                    log.error(e);
                } catch (Exception e) {
                    log.error(e);
                }
            }
        } else if (VlanType == 0) {
            fillVlanPorts(vlanID, con, resource);
            fillRelatedCRegPortsAccordtingCVID(vlanID, con, resource);
            fillLagMemberPorts(con, resource);
            // keep only values below the LAG offset of 100
            AxxEnum[] portList = con.getAxxValueSet();
            con = new AxxEnumConstraint();
            for (AxxEnum p : portList) {
                if (p.value() < 100) {
                    con.addValue(p.value(), p.getLabel(), null);
                }
            }
        }
        // Vlan is S- type
        else if (VlanType == 2) {
            // For an S-VLAN, ports are only offered in bridge mode 3; in other modes only the
            // placeholder is left.
            if (bridgeMode == 3) {
                fillVlanPorts(vlanID, con, resource);
                // mapped P ports
                if (directionValue == 2) {
                    // logical ports
                    fillRelatedCRegPortsAccordtingSVID(vlanID, con, resource);
                }
            }
            // Vlan is C type
        } else {
            // This branch covers every VLAN type other than 0 and 2. Bridge mode 2 uses the VLAN's
            // member list and mode 3 uses the C-VID registrations; other modes give only the
            // placeholder.
            if (bridgeMode == 2) {
                fillVlanPorts(vlanID, con, resource);
            } else if (bridgeMode == 3) {
                fillRelatedCRegPortsAccordtingCVID(vlanID, con, resource);
            }
        }
        return con;
    }
    
    /**
     * Both tables are read again on each call, so every evaluation sees current device data.
     */
    private void fetchVlanTableValues(SnmpAdapter adapter) {
        lagTable = adapter
                .getTable("xfLagEntry", new String[] { "xfLagMasterPort",
                        "xfLagMembers" }, -1, null);
        cVlanRegTable = adapter.getTable("xfPbCvidRegistrationEntry",
                new String[] { "xfPbCvidRegistrationSvid" }, -1, null);
    }
    
    /**
     * Only bit positions 0 to 31 are checked, and bit i means port i. For example, bits 1 and 3
     * set give [1, 3].
     */
    private List<Integer> bitMaskToPortMembers(AxxBitInteger bitMembers) {
        List<Integer> portNumbers = new LinkedList<Integer>();
        for (int i = 0; i < 32; i++) {
            if (bitMembers.isBitposSet(i)) {
                portNumbers.add(Integer.valueOf(i));
            }
        }
        return portNumbers;
    }
    
    /**
     * The VLAN is addressed with a "*:" prefix on its id, e.g. "*:10". A null member list adds
     * nothing.
     */
    private void fillVlanPorts(long vlanID, AxxEnumConstraint con, ManagedResource resource) {
        // get MOID
        MOID selectVlan = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", "*:" + vlanID,
                resource.getRID());
        AxxBitInteger mp = (AxxBitInteger) resource.getAttribute(selectVlan, "ListOfMemberPorts");
        if (mp != null) {
            fillPorts(mp, con, resource);
        }
    }
    
    /**
     * Rows are chosen by the S-VID in column 0, and the port is the first part of the row's index.
     * LAG masters are shifted by 100, and LAG members, ports already present and ports with no
     * label are skipped.
     */
    private void fillRelatedCRegPortsAccordtingSVID(long svlanID, AxxEnumConstraint con, ManagedResource resource) {
        // CVID-REG-TAB
        SnmpTable cVlanRegIndexTable = cVlanRegTable.getIndexTable();
        for (int i = 0; i < cVlanRegTable.getRowCount(); i++) {
            long sID = (Long) cVlanRegTable.getValueAt(i, 0);
            if (sID == svlanID) {
                // An index such as "3.200" gives port 3.
                String[] cVlanIndex = cVlanRegIndexTable.getValueAt(i, 0).toString().split("\\.");
                int port = Integer.parseInt(cVlanIndex[0]);
                if (isLAGPort(port)) {
                    port += 100;
                } else {
                    if (isLAGMemberPort(port)) {
                        continue;
                    }
                }
                if (!con.containsValue(port)) {
                    String label = SOAMUtil.getEthernetPortLabel(port, resource);
                    if (label != null) {
                        con.addValue(port, label, null);
                    }
                }
            }
        }
    }
    
    /**
     * Matches on the second index part as the C-VID; for example, index "3.200" with cvlanID 200
     * gives port 3. Otherwise this follows the same LAG and duplicate rules as the S-VID variant.
     */
    private void fillRelatedCRegPortsAccordtingCVID(long cvlanID, AxxEnumConstraint con, ManagedResource resource) {
        // CVID-REG-TAB
        SnmpTable cVlanRegIndexTable = cVlanRegTable.getIndexTable();
        for (int i = 0; i < cVlanRegIndexTable.getRowCount(); i++) {
            String[] cVlanIndex = cVlanRegIndexTable.getValueAt(i, 0).toString().split("\\.");
            long cvid = Long.parseLong(cVlanIndex[1]);
            if (cvid == cvlanID) {
                int port = Integer.parseInt(cVlanIndex[0]);
                if (isLAGPort(port)) {
                    port += 100;
                } else {
                    if (isLAGMemberPort(port)) {
                        continue;
                    }
                }
                if (!con.containsValue(port)) {
                    String label = SOAMUtil.getEthernetPortLabel(port, resource);
                    if (label != null) {
                        con.addValue(port, label, null);
                    }
                }
            }
        }
    }
    
    /**
     * For each LAG whose master is already present as master plus 100, each member port not yet
     * present is added. It only finds something after the fills that add those shifted masters.
     */
    private void fillLagMemberPorts(AxxEnumConstraint con, ManagedResource resource) {
        // LAG-TAB
        for (int i = 0; i < lagTable.getRowCount(); i++) {
            int masterPort = (Integer) lagTable.getValueAt(i, 0);
            if (con.containsValue(masterPort + 100)) {
                AxxBitInteger members = (AxxBitInteger) lagTable.getValueAt(i, 1);
                for (int pn : bitMaskToPortMembers(members)) {
                    if (!con.containsValue(pn)) {
                        String label = SOAMUtil.getEthernetPortLabel(pn, resource);
                        if (label != null) {
                            con.addValue(pn, label, null);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * A linear scan of every LAG's member bitmask, with no caching between calls.
     */
    private boolean isLAGMemberPort(int port) {
        // LAG-TAB
        for (int i = 0; i < lagTable.getRowCount(); i++) {
            AxxBitInteger members = (AxxBitInteger) lagTable.getValueAt(i, 1);
            for (int pn : bitMaskToPortMembers(members)) {
                if (pn == port) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Adds each set bit as a port, with LAG masters shifted by 100; ports already present or with
     * no label are skipped.
     */
    private void fillPorts(AxxBitInteger ports, AxxEnumConstraint con, ManagedResource resource) {
        for (int pn : bitMaskToPortMembers(ports)) {
            if (isLAGPort(pn)) {
                pn += 100;
            }
            if (!con.containsValue(pn)) {
                String label = SOAMUtil.getEthernetPortLabel(pn, resource);
                if (label != null) {
                    con = PortUtil.getConstraint(con, pn, label, null);
                }
            }
        }
    }
    
    /**
     * True when the port equals the master port of any LAG row.
     */
    private boolean isLAGPort(int port) {
        // LAG-TAB
        for (int i = 0; i < lagTable.getRowCount(); i++) {
            int masterPort = (Integer) lagTable.getValueAt(i, 0);
            if (masterPort == port) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String[] getSourceAttributeNames() {
        // evaluate relies on this order: direction first, primary VID second.
        return new String[] { "CfmMepDirection", "CfmMepPrimaryVid" };
    }
    
    @Override
    public String getDestinationAttributeName() {
        return "CfmMepPorts";
    }
    
}
