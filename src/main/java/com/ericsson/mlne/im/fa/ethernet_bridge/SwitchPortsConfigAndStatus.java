/*
 * Exposes one switch port's configuration and status, mostly by reading attributes of other
 * managed objects on the same resource. Several getters resolve the attached interface by querying
 * Interface objects for this port's ConnectedInterfaceIndex, then read that interface's MOC, name,
 * alias or address. LAG membership is decoded from the PortUsedBy bits and then used by getLagName
 * and getConfigurationsAllowed. Bridge-level flags come from the first BridgeConfigAndStatus
 * object, and CVLAN table emptiness is checked directly through the SNMP adapter.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Arrays;
import java.util.List;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SwitchPortsConfigAndStatus extends MrBean implements MLCraftConstants, IMC {

    private static final long serialVersionUID = -1169560931542154135L;
    /**
     * Bit positions inside the first byte of PortUsedBy, read by getLagUsage; the slave bit is
     * tested before the master bit.
     */
    private static final int LAG_MASTER_BIT_POS = 1;
    private static final int LAG_SLAVE_BIT_POS = 2;

    public SwitchPortsConfigAndStatus(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }
    
    /**
     * Find the connected interface MOID given the interface index
     * 
     * @param ifcIdx
     * @return MOID
     */
    public MOID findConnectedIfc(Integer ifcIdx) {
        // The wildcard matches any Interface whose object id ends in ":" plus the index on this
        // resource; if several match, only the first is used.
        MOIDList mList = context.getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifcIdx, resource.getRID()));
        // Returning null is the "not connected" signal that the getters below turn into a
        // translated text, an empty alias or "N/A".
        if (mList.size() == 0)
            return null;
        return mList.get(0);
    }

    /**
     * Get the MOC of the connected interface.
     * 
     * @return String
     */
    public String getConnectedInterfaceMoc() {
        Integer connectedIfcIdx = (Integer) getAttribute("ConnectedInterfaceIndex");
        MOID ConnectedIfcMoid = findConnectedIfc(connectedIfcIdx);
        if (ConnectedIfcMoid == null)
            return TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");

        return (String) getAttribute(ConnectedIfcMoid, "Moc");
    }

    /**
     * Get the MOID of the connected interface.
     * 
     * @return MOID
     */
    public MOID getConnectedInterfaceMoid() {
        Integer connectedIfcIdx = (Integer) getAttribute("ConnectedInterfaceIndex");
        MOID ConnectedIfcMoid = findConnectedIfc(connectedIfcIdx);
        return ConnectedIfcMoid;
    }

    /**
     * Get the name of the connected interface.
     * 
     * @return String
     */
    public String getConnectedInterfaceName() {
        Integer connectedIfcIdx = (Integer) getAttribute("ConnectedInterfaceIndex");
        MOID ConnectedIfcMoid = findConnectedIfc(connectedIfcIdx);
        if (ConnectedIfcMoid == null)
            return TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");
        // For a LanCesServerInterface the name shown is the MocMoi of the CES_Server child of the
        // interface's parent Module; without such a child it falls back to the interface's own
        // MocMoi.
        if (ConnectedIfcMoid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface")) {
            MOID parent = RelationSearchUtil.getParent(ConnectedIfcMoid,
                    "com.ericsson.mlne.im.common.physical.Module");
            MOID cesServer = RelationSearchUtil.getChild(parent, "com.ericsson.mlne.im.fa.ces.CES_Server");
            if (cesServer != null) {
                return (String) getAttribute(cesServer, "MocMoi");
            }
        }
        return (String) getAttribute(ConnectedIfcMoid, "MocMoi");
    }

    /**
     * Get the alias of the connected interface.
     * 
     * @return String
     */
    public String getConnectedInterfaceAlias() {
        Integer connectedIfcIdx = (Integer) getAttribute("ConnectedInterfaceIndex");
        MOID ConnectedIfcMoid = findConnectedIfc(connectedIfcIdx);
        if (ConnectedIfcMoid == null)
            return new String("");
        Object aliasValue = getAttribute(ConnectedIfcMoid, "AliasName");
        // A missing alias is reported as an empty string rather than null.
        String aliasName = aliasValue == null ? "" : aliasValue.toString();
        return aliasName;
    }

    /**
     * Set the alias of the connected interface.
     * 
     * @param ifAlias
     */
    public void setConnectedInterfaceAlias(String ifAlias) {
        Integer connectedIfcIdx = (Integer) getAttribute("ConnectedInterfaceIndex");
        MOID ConnectedIfcMoid = findConnectedIfc(connectedIfcIdx);
        // The alias is written on the connected Interface object, not on this port.
        resource.setAttribute(ConnectedIfcMoid, "AliasName", ifAlias);
    }

    /**
     * Get the address of the connected interface.
     * 
     * @return String
     */
    public String getConnectedInterfaceAddress() {
        Integer connectedIfcIdx = (Integer) getAttribute("ConnectedInterfaceIndex");
        MOID ConnectedIfcMoid = findConnectedIfc(connectedIfcIdx);
        if (ConnectedIfcMoid == null)
            return new String("N/A");
        return ((MacAddress) getAttribute(ConnectedIfcMoid, "PhysAddress")).toString();
    }

    /**
     * AxxEnum Get the Port Role.
     * 
     * @return AxxEnum.
     */
    public AxxEnum getPortRole() {
        // The allowed labels depend on the current role value; if the lookup throws, the error is
        // logged and an empty constraint is used.
        int portRoleValue = (Integer) resource.getAttribute(moid, "PortRole");

        AxxEnumConstraint portRoleCons;
        try {
            portRoleCons = EthernetUtil.getConfigAndStatusPortRoleConstraint(portRoleValue);
        } catch (Exception e) {
            log.error(e);
            portRoleCons = new AxxEnumConstraint();
        }

        return new AxxEnum(portRoleValue, portRoleCons);
    }

    /**
     * AxxEnum Get the EtherTypeTpid.
     * 
     * @return AxxEnum.
     */
    public AxxEnum getEtherTypeTpid() {
        int portRoleValue = (Integer) resource.getAttribute(moid, "PortRole");
        Object value = resource.getAttribute(moid, "EtherTypeTpid");
        // A missing EtherTypeTpid reads as 0, and so does any value the role-dependent constraint
        // does not accept.
        int tpidValue = (value != null) ? ((Integer) value) : 0;

        AxxEnumConstraint tpidConstraint;
        try {
            tpidConstraint = EthernetUtil.getEtherTypeTpidConstraint(portRoleValue);
        } catch (Exception e) {
            log.error(e);
            tpidConstraint = new AxxEnumConstraint();
        }

        if (!tpidConstraint.isValid(tpidValue)) {
            tpidValue = 0;
        }

        return new AxxEnum(tpidValue, tpidConstraint);
    }

    /**
     * Get LAG name based on UsageCapability
     * 
     * @return String
     */
    public String getLagName() {
        String lagName = "-";

        // Takes the text between the first and second colons of the object id, e.g. "P:5" gives
        // "5".
        String instance = moid.getObjectId().getId().split(":")[1];
        AxxEnum lagUsage = getLagUsage();
        // Usage 2 (master) names the port's own LAG label; usage 3 (slave) searches the switch's
        // direct LAG children for one listing this port; any other usage keeps "-".
        if (lagUsage.value() == 2) {

            lagName = PortUtil.getPortLabel("LAG", instance);
        } else if (lagUsage.value() == 3) {
            MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch",
                    resource.getRID());
            MOIDList lagList = RelationSearchUtil.getChildren(switchMOID,
                    "com.ericsson.mlne.im.fa.ethernet_bridge.LAG", 1);

            for (int i = 0; i < lagList.size(); i++) {
                AxxBitInteger memberPorts = (AxxBitInteger) getAttribute(lagList.get(i),
                        "LAGConfigAndStatus.ListOfMemberPorts");

                // Member ports are compared as exact comma-separated strings, so "5" does not
                // match "15"; with automatic assignment the port label built with an empty prefix
                // is compared instead of the raw instance.
                List<String> selectedMemberPorts = Arrays.asList(memberPorts.toString().split(","));
                if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
                    if (selectedMemberPorts.contains(PortUtil.getPortLabel("", instance))) {
                        lagName = (String) getAttribute(lagList.get(i), "Label");
                        break;
                    }
                } else {
                    if (selectedMemberPorts.contains(instance)) {
                        lagName = (String) getAttribute(lagList.get(i), "Label");
                        break;
                    }
                }

            }

        }
        return lagName;
    }

    /**
     * Get the Port Usage
     * 
     * @return AxxEnum.
     */
    public AxxEnum getLagUsage() {
        // Stays 0 when UsageCapabilityBits is absent; otherwise it is 3 if the slave bit is set,
        // else 2 for the master bit, else 1, so a port with both bits set counts as slave.
        AxxEnum lagUsage = new AxxEnum(0, "LAG_USAGE");
        ByteArray capacityBits = (ByteArray) resource.getAttribute(moid, "UsageCapabilityBits");
        if (capacityBits != null) {
            ByteArray usedByBits = (ByteArray) getAttribute(moid, "PortUsedBy");
            if (BitsWrap.getBitValue(usedByBits.byteValue(), LAG_SLAVE_BIT_POS)) {
                lagUsage.setValue(3);
            } else if (BitsWrap.getBitValue(usedByBits.byteValue(), LAG_MASTER_BIT_POS)) {
                lagUsage.setValue(2);
            } else {
                lagUsage.setValue(1);
            }
        }
        return lagUsage;
    }

    /**
     * @return QoSSupported
     */
    public Boolean getQoSSupported() {
        // Stays false when no BridgeConfigAndStatus exists or the query throws OperationException.
        boolean qoSSupported = false;
        try {
            MOID bridgeSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "*:*",
                    resource.getRID());
            MOIDList bridgeMoids = context.getManagementServer().queryMBeans(bridgeSearchMoid);
            if (bridgeMoids != null && !bridgeMoids.isEmpty()) {
                qoSSupported = (Boolean) getAttribute(bridgeMoids.get(0), "QoSSupported");
            }
        }catch (OperationException e) {
            log.error(e);
        }
        return qoSSupported;
    }

    public Boolean getCVLANTableEmpty() {

        Integer currPortId = (Integer) resource.getAttribute(moid, "PortID");
        SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
        // The iterator is built with this port's PortID as its index argument, and only its first
        // row is fetched.
        SnmpTableIterator tableIter = snmpAdapter.getSnmpTableIterator("xfPbCvidRegistrationEntry",
                new String[] { "xfPbCvidRegistrationSvid" }, currPortId.toString(), null);

        SnmpTable currentRow = (SnmpTable) tableIter.next();
        
        if (currentRow == null) {
            return true;
        }
        return false;
    }

    public Boolean getProviderBridgeSupported() {
        MOIDList switches = resource
                .queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", null, resource.getRID()));
        // Takes the first BridgeConfigAndStatus on this resource.
        MOID bridgeConfigAndStatusMoid = switches.get(0);
        Boolean bridgeMode = (Boolean) getAttribute(bridgeConfigAndStatusMoid, "ProviderBridgeSupported");
        return bridgeMode;
    }
    /**
     * @return BridgeMode
     */
    public AxxEnum getBridgeMode() {
        // Reads BridgeMode through a wildcard object id of this class, not this port's own id.
        MOID switchPortConfig = new MOID(moid.getClassname(), "*", (moid.getResourceId()));
        Integer bridgeMode = (Integer) resource.getAttribute(switchPortConfig, "BridgeMode");
        return new AxxEnum(bridgeMode, "BRIDGE_MODE");
    }

    public boolean getConfigurationsAllowed() {
        boolean allowedToConfigure = true;
        // Slave ports are never configurable; getProviderBridgeSupported is called only for
        // non-slaves, and a provider-bridge port with ConnectedInterfaceIndex 0 is also locked.
        if(getLagUsage().value() == 3){
            allowedToConfigure = false;
        }else if (getProviderBridgeSupported() && (Integer)getAttribute("ConnectedInterfaceIndex") == 0){
            allowedToConfigure = false;
        }
        return allowedToConfigure;
    }
    
    /**
     * Set the Port Role
     * 
     * @param AxxEnum.
     */
    public void setPortRole(AxxEnum newVal) {

        // Only the raw enum value is written to the resource.
        resource.setAttribute(moid, "PortRole", newVal.getValue());
    }

    /**
     * Set the EtherTypeTpid
     * 
     * @param AxxEnum.
     */
    public void setEtherTypeTpid(AxxEnum newVal) {

        resource.setAttribute(moid, "EtherTypeTpid", newVal.getValue());
    }

    public Boolean getINNIStormProtectionSupported() {
        return EthernetUtil.isLoopDetectionSupported();

    }

    /**
    * Set Source Address White List
    * @param AxxEnum.
    */
   public void setSourceAddressWhiteList(AxxEnum sourceAddressWhiteList) {

       // The write is skipped when the requested value equals the current one.
       int currentUsage = (Integer) resource.getAttribute(moid, "SourceAddressWhiteList");
       if (currentUsage != sourceAddressWhiteList.value()) {
           resource.setAttribute(moid, "SourceAddressWhiteList", sourceAddressWhiteList.getValue());
       }
   }
}
