/*
 * Exposes the bridge's configuration and status attributes to the management layer. It reads and
 * writes them through the inherited resource and turns raw values into enums, step doubles and
 * flags. The bridge variant, read from an SNMP index table, decides whether QoS, provider bridging
 * and DSCP mapping are available. The bridge mode decides whether DSCP mapping and LAG are shown.
 * getChangeBridgeModeValid runs five checks in turn over VLANs, port roles, port usage and C-VLAN
 * registration, and returns false at the first one that fails. The scheduler profile getter and
 * setter find their target object with a management-server query, and the class they query depends
 * on which QoS MIB is supported.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationService;

public class BridgeConfigAndStatus extends MrBean
{
    private static final long    serialVersionUID = -1572896120483914410L;
    /**
     * Logger, management utility and relation service are static, so every instance of the bean
     * shares them.
     */
    protected static Logger      log              = Logger.getLogger();
    protected static MgtUtil     mgtUtil          = MgtUtil.getInstance();
    protected static RelationService rs              = mgtUtil.getRelationService();

    // Used to look up the Ethernet service variant of the bridge
    private static final String  ATTR_ETHERNET_VARIANT_ENTRY   = "xfEthernetServiceEntry";
    /**
     * Column holding the variant value. TYPE_BRIDGE is the value searched for in the index table
     * to find the bridge's row.
     */
    private static final String  ATTR_ETHERNET_VARIANT   = "xfEthernetServiceVariant";
    private static final String  TYPE_BRIDGE      = "2";
    /**
     * Maps a license key to the attribute names it controls. The constructor fills it with the
     * single BridgeMode entry.
     */
    private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

    public BridgeConfigAndStatus(MBeanInfo mbInfo)
    {
        super(mbInfo);
        ArrayList<String> mode = new ArrayList<>();
        mode.add("xfBridgeMode");
        licensedAttributes.put("BridgeMode", mode);
    }

    /**
     * Chooses the tree-menu label key by whether automatic switch port assignment is supported,
     * and returns the translated text.
     */
    public String getLabel()
    {
        if (EthernetUtil.isAutoSwPortAssignmentSupported())
        {
            return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN");
        }
        else
        {
            return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
        }
    }

    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return licensedAttributes;
    }

    /**
     * <code>ArpRetransmitTime</code>.
     *
     * @return An <code>AxxStepDouble</code>
     */
    public AxxStepDouble getArpRetransmitTime()
    {
        // The resource holds milliseconds, but the value is returned in seconds, limited to 60
        // through 3600 with millisecond steps. For example, a stored 64002 is returned as 64.002.
        AxxDoubleStepConstraint constraint = new AxxDoubleStepConstraint(null);
        constraint.addRange(60d, 3600d);
        constraint.setStepSize(0.001);
        Integer timeInMill = (Integer)resource.getAttribute(moid, "ArpRetransmitTime");
        Double divisor = 1000d;
        AxxStepDouble result = new AxxStepDouble(timeInMill.intValue()/divisor, null);
        result.setConstraint(constraint);

        return result;
    }

    /**
     * Set method for attribute <code>ArpRetransmitTime</code>. The value given in seconds is written to the
     * resource as whole milliseconds.
     *
     * @param inputValue Input value
     */
    public void setArpRetransmitTime(final AxxStepDouble inputValue)
    {
        // Seconds are scaled and rounded to whole milliseconds, so 64.002 s is written as 64002 ms.
        Long timeInMill = Math.round(inputValue.doubleValue()*1000);
        resource.setAttribute(moid, "ArpRetransmitTime", timeInMill.intValue());
    }


    /**
     * Counts clear bits among the first NumBridgePorts positions of the bit array. For example,
     * with 4 ports and only bits 0 and 2 set, the result is 2. Bits beyond the port count are
     * ignored.
     */
    public int getNumberOfUnconnectedBridgePorts()
    {

        ByteArray portList = (ByteArray)resource.getAttribute(moid, "NumberOfUnconnectedBridgePorts");
        byte[] portArray = portList.byteValue();

        // Number of ports present in the NE
        Integer numberOfPorts = (Integer) resource.getAttribute(moid,"NumBridgePorts");

        int unConnectedPorts = 0;
        for (int i=0; i<numberOfPorts.intValue(); i++){
            if(!BitsWrap.getBitValue(portArray, i)){
                unConnectedPorts++;
            }
        }
        return unConnectedPorts;

    }

    public AxxEnum getBridgeMode()
    {
        int currentUsage = ((Integer) resource.getAttribute(moid, "BridgeMode")).intValue();

        AxxEnumConstraint constraint = (AxxEnumConstraint) new AxxEnum("BRIDGE_MODE").getConstraint();
        // Value 3 is only offered if provider bridging is supported;
        // otherwise value 1 is only offered while it is the current mode
        if (!getProviderBridgeSupported())
        {
            constraint.removeValue(3);
        }
        else if ((currentUsage != 1))
        {
            constraint.removeValue(1);
        }

        // With provider bridging supported and current mode 2, the offered values lose 1 but keep
        // 3. Without provider bridging, 3 is dropped whatever the mode.
        return new AxxEnum(currentUsage, constraint);
    }    

    /**
     * Scans the switch ports found under the EthernetSwitch object and returns true at the first
     * one whose port config has a LagUsage other than 0. Ports whose attributes can't be read are
     * logged and skipped, and finding no ports gives false.
     */
    public Boolean getLagSupported()
     {
        boolean supported = false;
        
        MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch","EthernetSwitch",resource.getRID());

        MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID,"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",1);

        Iterator<MOID> iter = switchPorts.iterator();
        while(iter.hasNext())
        {
            MOID switchPort = iter.next();
            MOID switchPortConfig = (MOID) resource.getAttribute(switchPort,"SwitchPortsConfigAndStatus");
            Map<String, Object> switchPortConfigAttributes=null;
            try {
                // When the attribute read fails the error is logged and the port is skipped.
                switchPortConfigAttributes = MgtUtil.getInstance().getAttributes(switchPortConfig);
            } catch (Exception e) {
                log.error(e);
                continue;
            }
            AxxEnum lagUsage = (AxxEnum)switchPortConfigAttributes.get("LagUsage");

            if (lagUsage.value() != 0) 
            {
                supported=true;
                break;
            }
        }

        return supported;
     }

    /*
     * DSCP mapping is not available in bridge mode 1, and otherwise only
     * for bridge variant 1 or when no variant is reported.
     */
    public Boolean getDSCPMappingAvailable() {
        if (((Integer) getBridgeMode().getValue()).intValue() == 1) {
            return false;
        }
        else if (getBridgeVariant() != null)
        {
            // Variants 2, 4 and 6 fall through to the same false as the default, so only variant 1
            // gives true.
            switch (getBridgeVariant()) {
                case 1:
                    return true;
                case 2:
                case 4:
                case 6:
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Finds the bridge's row index in the service variant table, then reads the variant column at
     * that index, for example xfEthernetServiceVariant.3 for index 3. The result is null when
     * there is no table or no row is found.
     */
    private Integer getBridgeVariant() {
        SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        SnmpTable table = snmpAdapter.getIndexTable(ATTR_ETHERNET_VARIANT_ENTRY, ATTR_ETHERNET_VARIANT, TYPE_BRIDGE, null);

        String index = "";
        Integer variant = null;

        if(table != null) {
            // If the first cell can't be read, the index stays empty, so no variant is read and
            // null is returned.
            try {
                index = (String) table.getValueAt(0, 0);
            } catch (Exception e) {

            }
        }
        if (index != "") {
            String variantOid = ATTR_ETHERNET_VARIANT + "." + index;
            variant = (Integer) ((SnmpResource) resource).getAdapter().getAttribute(variantOid, true);
        }
        return variant;
    }

    /*
     * True if the bridge mode is not 1 and a switch port uses LAG.
     */
    public Boolean getDisplayLag() {
        // Because the mode is checked first, the port scan in getLagSupported is skipped when the
        // mode is 1.
        if (((Integer) getBridgeMode().getValue()).intValue() == 1) {
            return false;
        }
        else if ((getLagSupported() == true)) {
            return true;
        }
        return false;
    }

    public AxxEnum getNetworkPcpSelection()
    {
        Integer value = (Integer)resource.getAttribute(moid,"NetworkPcpSelection");
        AxxEnum networkPcpSelectionValue = new AxxEnum(value.intValue(),"PCP_SCHEME");
        return networkPcpSelectionValue;
    }

    public AxxEnum getPriorityMappingType()
    {
        Integer value = (Integer)resource.getAttribute(moid,"PriorityMappingType");
        AxxEnum priorityMappingTypeValue = new AxxEnum(value.intValue(),"PRIORITY_MAPPING_TYPE");
        return priorityMappingTypeValue;
    }

    /**
     * Queues are always configurable when PQoS is supported. Otherwise they are configurable only
     * when a LAN interface has egress buffer value 1 or some WAN interface exists.
     */
    public Boolean getConfigureQueues()
    {
        if(EthernetUtil.isPQoSSupported())
        {
            return true;
        }
        else
        {
            // The || short-circuits, so the ifEntry table is fetched only when no LAN row has
            // buffering enabled.
            return hasExtendedBufferEnabledOnLan() || getLowestWanIFIndex() != -1;
        }
    }

    /**
     * Returns true at the first row of the Ethernet interface extension table whose egress buffer
     * value is 1. An empty table gives false.
     */
    private Boolean hasExtendedBufferEnabledOnLan()
    {

        SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        SnmpTable table = snmpAdapter.getTable("xfEthernetIfXEntry", new String[] {"xfEthernetIfEgressBuffer"}, 999, null);

        for(int i =0; i < table.getRowCount(); i++)
        {
          // Cells are parsed from their string form, so a non-numeric value throws
          // NumberFormatException.
          int value = Integer.parseInt(table.getValueAt(i, 0).toString());
          if(value == 1)
          {
              return true;
          }
        }

        return false;
    }

    /**
     * Returns the smallest ifIndex among the rows whose ifDescr equals WAN, or -1 when there are
     * none. For example, WAN rows with indexes 7 and 5 give 5.
     */
    public Integer getLowestWanIFIndex()
    {
        SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();

        SnmpTable table = snmpAdapter.getTable("ifEntry", new String[] {"ifIndex", "ifDescr"} , 999, null);
        int lowestWanIndex = -1;
        int tempWanIndex = -1;

        for(int i = 0; i < table.getRowCount(); i++)
        {
            if(table.getValueAt(i, 1).equals("WAN"))
            {
                tempWanIndex = (Integer) table.getValueAt(i,0);
                // The first WAN row sets the starting minimum, because -1 would otherwise compare
                // lower than any real index.
                if(lowestWanIndex == -1)
                {
                    lowestWanIndex = tempWanIndex;
                }
                lowestWanIndex = lowestWanIndex > tempWanIndex ? tempWanIndex : lowestWanIndex;
            }
        }

        return lowestWanIndex;
    }

    /**
     * Reads the selected profile from the object found by getSchedulerProfileSearchMoid, using the
     * attribute name that matches the supported QoS MIB. It is offered against a constraint built
     * from the profile names in the scheduler profile table.
     */
    public AxxEnum getSchedulerProfiles()
    {
        boolean isNewQoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
        Integer selectedSchedulerIntVal = (Integer) resource.getAttribute(getSchedulerProfileSearchMoid(), isNewQoSMibSupported ? "SelectedQosSchedulerProfile" : "SelectedSchedulerProfile");
        return new AxxEnum(selectedSchedulerIntVal.intValue(), EthernetQoSUtil.generateConstraintAccd2ProfileName("xfEthernetSchedulerProfileEntry", "xfEthernetSchedulerProfileName"));
    }

    /**
     * Writes to the same object and attribute that getSchedulerProfiles reads, so the read and the
     * write always use the same MIB.
     */
    public void setSchedulerProfiles(AxxEnum value)
    {
        boolean isNewQoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
        resource.setAttribute(getSchedulerProfileSearchMoid(), isNewQoSMibSupported ? "SelectedQosSchedulerProfile" : "SelectedSchedulerProfile", value.getValue());
    }

    /**
     * Queries this resource for objects of the chosen class with instance pattern *:2.1 and takes
     * the first result.
     */
    private  MOID getSchedulerProfileSearchMoid() {
        if (EthernetQoSUtil.isNewQoSMibSupported())
        {

            return context.getManagementServer()
                    .queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS", "*:2.1", moid.getResourceId())).get(0);
        }
        else
        {
            return context.getManagementServer()
            .queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "*:2.1", moid.getResourceId())).get(0);
        }
    }

    /**
     * QoS needs a known variant of 4 or higher. For example, variant 3 or a null variant gives
     * false, and 6 gives true.
     */
    public Boolean getQoSSupported()
    {

        Integer variant = getBridgeVariant();

        if(variant == null)
        {
            return false;
        }

        if (variant >= 4)
        {
            return true;
        }

        return false;
    }

    /**
     * Provider bridging needs variant 6 or higher, so variant 4 reports QoS but not provider
     * bridging.
     */
    public Boolean getProviderBridgeSupported() {
        Integer variant = getBridgeVariant();
        if (variant == null) {
            return false;
        }

        if (variant >= 6) {
            return true;
        }

        return false;
    }

    
        private boolean getWANBufferingOnLanSupported()
        {
            return false;
        }
       

    public Boolean getChangeBridgeModeValid()
    {
        // The VLAN checks below all work on the object this attribute refers to.
        MOID vlanConfigAndStatusMOID = (MOID)resource.getAttribute(moid, "VlanConfigAndStatus");
        if(!checkMemberPortForDefaultVlan(context, vlanConfigAndStatusMOID)) {
            return false;
        }
        
        if(!checkVLANCount(vlanConfigAndStatusMOID))
        {
            return false;
        }
        
        if(!checkPortRole(context, vlanConfigAndStatusMOID.getResourceId())) 
        {
            return false;
        }
        
        if(!checkSwitchPortUsage()) 
        {
            return false;
        }
        
        // The C-VLAN registration check runs only when the current mode is 3.
        AxxEnum bridgeMode = getBridgeMode();
        if(bridgeMode.value() == 3 && !checkSwichPortRegistration())
        {
            return false;
        }
        return true;
    }
    
    /**
     * Builds the MOID of each switch port numbered 1 to NumBridgePorts by name, and returns false
     * at the first port whose C-VLAN table is not empty. A count of zero gives true.
     */
    private boolean checkSwichPortRegistration()
    {
        Integer numBridgePorts = (Integer)getAttribute("NumBridgePorts");
        for(int i = 1; i <= numBridgePorts; i++)
        {
            MOID switchPortMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "Switch Port:" + i, moid.getResourceId());
           Boolean isCVlanTableEmpty = (Boolean)getAttribute(switchPortMOID, "CVLANTableEmpty");
           if(!isCVlanTableEmpty)
           {
               return false;
           }
        }
        return true;
    }
    
    /**
     * Passes only when every port bit is clear. For example, 4 ports with one bit set give 3
     * against 4, and so false.
     */
    private boolean checkSwitchPortUsage()
    {
        Integer numberOfPorts = (Integer) resource.getAttribute(moid,"NumBridgePorts");
        int unconnectedPorts = getNumberOfUnconnectedBridgePorts();
        return numberOfPorts.intValue() == unconnectedPorts;
    }

    /**
     * Queries all switch ports of the resource and fails at the first one with a PortRole other
     * than 0. A null role is ignored, and any management error is logged and treated as failure.
     */
    private boolean checkPortRole(MBeanContext context, RID resourceId)
    {
        MOID ethernetSwitchPort = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort","*",resourceId);
        MOIDList portList = context.getManagementServer().queryMBeans(ethernetSwitchPort);

        try
        {
            for(Iterator iterator = portList.iterator(); iterator.hasNext();)
            {
                MOID switchPort = (MOID) iterator.next();
                AxxEnum portRole = (AxxEnum)context.getManagementServer().getAttribute(switchPort, "SwitchPortsConfigAndStatus.PortRole");
                if(portRole != null && portRole.value() != 0) return false;
            }
        }
        catch (OperationException e)
        {
            log.error(e);
            return false;
        }
        catch (MBeanException e)
        {
            log.error(e);
            return false;
        }
        return true;
    }

    /**
     * Fails if any row of the CurrentVLANs table has a non-zero member port list or
     * unregistered-multicast port list. A value that is not a TableRef skips the scan and passes,
     * and errors are logged and count as failure.
     */
    private boolean checkMemberPortForDefaultVlan(MBeanContext context, MOID vlanConfigAndStatusMOID)
    {

        ManagementServer mgtServer = context.getManagementServer();

        Object currentVLANsTable = null;

            try
            {
                currentVLANsTable = mgtServer.getAttribute(vlanConfigAndStatusMOID, "CurrentVLANs");

                if (currentVLANsTable instanceof TableRef)
                {
                    // Turning the reference into a table proxy lets its rows be walked with only
                    // the two port-list columns fetched.
                    AxxMBTableMBean currentVLANs = (AxxMBTableMBean)
                        MBeanProxy.createInstance(((TableRef)currentVLANsTable).getMoid(), mgtServer);

                    String[] field = {"ListOfMemberPorts", "PortToForwardUnregisterMulticast"};
                    AxxIterator<?> iterator = currentVLANs.getRowIterator(field);
                    MoAttributeList list = null;

                    while(iterator.hasNext())
                    {
                            list = (MoAttributeList) iterator.next();
                            AxxBitInteger listOfMemberPorts = (AxxBitInteger)list.getAttribute("ListOfMemberPorts").getValue();
                            // A null bit set is treated as empty and does not fail the check.
                            if(listOfMemberPorts != null && listOfMemberPorts.getIntValue() != 0) return false;
                            
                            AxxBitInteger portToForwardUnregisterMulticast = (AxxBitInteger)list.getAttribute("PortToForwardUnregisterMulticast").getValue();
                            if(portToForwardUnregisterMulticast != null && portToForwardUnregisterMulticast.getIntValue() != 0) return false;
                    }
                }
            }
            catch (OperationException e)
            {
                log.error(e);
                return false;
            }
            catch (MBeanException e)
            {
                log.error(e);
                return false;
            }
            catch (ClassNotFoundException e)
            {
                log.error(e);
                return false;
            }
            return true;
    }

    private boolean checkVLANCount(MOID vlanConfigAndStatusMOID)
    {
        Long noOfVLANs = (Long) resource.getAttribute(vlanConfigAndStatusMOID, "NoOfVlans");
        // Zero or one VLAN passes, while two or more fail.
        return noOfVLANs <= 1;
    }

    @Override
    public String getHelpContext() {
        if (MLNEUtil.getType().contains(MLNE.NodeType.CN)) return "MLCN510_R2";
        return null;
     }
}
