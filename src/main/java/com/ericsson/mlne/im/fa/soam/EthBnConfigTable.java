/*
 * Backs a configuration row for a managed object, exposing two on/off flags and an interface
 * selector as typed bean properties over the resource's raw attributes. Flags are stored as
 * integers: reads treat only 1 as enabled, and writes store 1 or 2. The interface selector is an
 * enumeration whose allowed values are rebuilt on each read. When automatic bridge port assignment
 * is supported, it lists the LAN and WAN interfaces under the Ethernet object. Otherwise it lists
 * the switch ports reachable from those interfaces, each labelled with its connected interface
 * name, and the titles and tooltip keys switch on the same support check so the form matches the
 * list.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class EthBnConfigTable extends MrBean {

    private static final long serialVersionUID = 7182329607598201898L;
    /**
     * Logged when the lookups for a port's connected interface fail; the label then keeps its
     * "N/A" fallback.
     */
    private static final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to connect interface object";

    public EthBnConfigTable(MBeanInfo info) {
        super(info);
    }

    public Boolean getEnable() {
        // Any non-Integer value, including null, reads as disabled, so a missing attribute yields
        // false rather than an exception.
        Object enable = resource.getAttribute(moid, "Enable");
        if(enable instanceof Integer){
            if(((Integer)enable).intValue() ==1){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
    public void setEnable(boolean enabled) {
        // Writes 1 for true and 2 for false; getEnable reads back only 1 as true, so the pair
        // round-trips.
        resource.setAttribute(moid, "Enable", (enabled ? 1 : 2));
    }

    public Boolean getSendFrequentlyAfterHoldTime() {
        // Uses the same decoding as getEnable: only Integer 1 is true.
        Object enable = resource.getAttribute(moid, "SendFrequentlyAfterHoldTime");
        if(enable instanceof Integer){
            if(((Integer)enable).intValue() ==1){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public void setSendFrequentlyAfterHoldTime(boolean enabled) {
        resource.setAttribute(moid, "SendFrequentlyAfterHoldTime", (enabled ? 1 : 2));
    }
    
    public String getInterfaceTitle() {
        if( EthernetUtil.isAutoBridgePortAssignmentSupported() ) {
            return "Interface";
        }
        else {
            return "Port";
        }
    }

    public String getInterfaceTooltip() {
        if( EthernetUtil.isAutoBridgePortAssignmentSupported() ) {
            return "$EthernetTooltips.BNM_IfIndex";
        }
        else {
            return "$EthernetTooltips.BNM_IfIndexTN";
        }
    }

    public String getEnableTooltip() {
        if( EthernetUtil.isAutoBridgePortAssignmentSupported() ) {
            return "$EthernetTooltips.BNM_Enable";
        }
        else {
            return "$EthernetTooltips.BNM_EnableTN";
        }
    }    
    
    /**
     * The allowed values are rebuilt on every call, so interfaces or ports added since the last
     * read appear. The stored IfIndex is set as the value whether or not it is among the listed
     * choices.
     */
    public AxxEnum getIfIndex() {       
        AxxEnum lanwanEnum = new AxxEnum();
        if( EthernetUtil.isAutoBridgePortAssignmentSupported() ) {                      
            // Each LAN or WAN interface becomes a choice whose value is the number after the colon
            // in its object id and whose label is its Moc and Moi attributes, after a leading "Not
            // selected" entry of 0.
            AxxEnumConstraint lanWanConstraints = createLanWanConstraints(getLANWANInterfaces());             
            lanwanEnum.setDynamicConstraint(lanWanConstraints);  
            Integer ifIndex = (Integer)resource.getAttribute(this.moid, "IfIndex");
             lanwanEnum.setValue(ifIndex);            
        }
        else {
            MOIDList interfaceMoidList = new MOIDList();
            MOIDList switchPortMoidList = new MOIDList();
            MOIDList connectedSwitchPortMoidList = new MOIDList();
            interfaceMoidList = getLANWANInterfaces();
            
            MOID switchPortMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, resource.getRID() );                    
            switchPortMoidList = context.getManagementServer().queryMBeans(switchPortMoid);            
            for (MOID moid : interfaceMoidList) {
                String attrName = new String("PullDownInterfaceUsage");
                MOID moidz = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LanStatusAndConfig." + moid.getObjectId(), moid.getResourceId() );
                // The usage is read from the interface's LanStatusAndConfig object; a missing
                // value becomes 0, which then looks up "Switch Port:0".
                int currentUsage = resource.getAttribute(moidz, attrName) == null ? 0 : (Integer)resource.getAttribute(moidz, attrName);
                // For example, a usage of 3 gives the id "Switch Port:3", which is kept only if
                // that switch port is among those queried for this resource, so interfaces mapped
                // to absent ports drop out.
                MOID compareSwitchPortMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + currentUsage, resource.getRID() );
                if(switchPortMoidList.contains(compareSwitchPortMoid)) {                                        
                    connectedSwitchPortMoidList.add(compareSwitchPortMoid);
                }
            }
            AxxEnumConstraint lanWanConstraints = createBridgePortConstraints(connectedSwitchPortMoidList);             
            lanwanEnum.setDynamicConstraint(lanWanConstraints);   
            Integer ifIndex = (Integer)resource.getAttribute(this.moid, "IfIndex");
            lanwanEnum.setValue(ifIndex);
        }
        
        return lanwanEnum;
    }
    
    public void setIfIndex(AxxEnum lanwanEnum) {
        // Unboxes the selected value; the "Not selected" entry writes 0.
        int ifIndex = (Integer)lanwanEnum.getValue();   
        resource.setAttribute(moid, "IfIndex", ifIndex);
    }
    
    private AxxEnumConstraint createLanWanConstraints(final MOIDList moidList) {
        AxxEnumConstraint lanWanConstraints = new AxxEnumConstraint();
        int defaultValue = 0;
        // Choice 0 is always first and is the default, so an empty interface list still yields a
        // selectable enumeration.
        lanWanConstraints.addValue(defaultValue, "Not selected", null);
        lanWanConstraints.setDefaultValue(defaultValue);
        if(moidList.isEmpty()) {
            return lanWanConstraints;
        }
        int value;
        String label; 
        for (MOID moid : moidList) {
            value = getLanWanIfIndex(moid);
            label = getLanWanLabel(moid);
            lanWanConstraints.addValue(value, label, null);            
         }     
        return lanWanConstraints;
    }
    
    private AxxEnumConstraint createBridgePortConstraints(final MOIDList moidList) {
        AxxEnumConstraint bridgePortConstraints = new AxxEnumConstraint();
        int defaultValue = 0;
        bridgePortConstraints.addValue(defaultValue, "Not selected", null);
        bridgePortConstraints.setDefaultValue(defaultValue);
        if(moidList.isEmpty()) {
            return bridgePortConstraints;
        }
        int value;
        String label; 
        for (MOID moid : moidList) {
            value = getBridgePortIndex(moid);
            // For port 3 connected to an interface named X, the label reads "Switch Port 3 - X",
            // or "Switch Port 3 - N/A" when no lookup succeeds.
            label = "Switch Port " + value + " - " + getConnectedInterface(value);
            bridgePortConstraints.addValue(value, label, null);            
         }     
        return bridgePortConstraints;
    }    
    
    private String getConnectedInterface(final int portNumber){
            
        String pn = String.valueOf(portNumber);
        String connectedInterfaceName = "N/A";
        // Switch ports are queried for the equipment resource held in the environment under
        // "EQUIPMENT.MOID", not for this bean's resource. The query is repeated on each call, once
        // per listed port.
        final MOID curEquipment = (MOID) Env.getInstance().getObject(
                    "EQUIPMENT.MOID");
            // Get the resource ID of the Equipment
            final RID neRID = curEquipment.getResourceId();
        
        final MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",null,neRID));
        
        try {
            for(int i = 0; i < moidList.size(); i++){
                MOID m = moidList.get(i);
                // Matches the port number as a whole number, so port 1 does not match ids
                // containing 10 or 11; the first hit in list order wins.
                if(m.getObjectId().getId().matches("(.*\\D)?" + pn + "(\\D.*)?")){
                    // The matched port refers, through its SwitchPortsConfigAndStatus attribute,
                    // to the object that holds the connected interface name.
                    AttRef sPort = (AttRef) MgtUtil.getInstance().getMgtService().getAttribute(m, "SwitchPortsConfigAndStatus");
                    MOID sPortMoid = sPort.getMoid();
                    connectedInterfaceName = (String) MgtUtil.getInstance().getMgtService().getAttribute(sPortMoid, "ConnectedInterfaceName");
                    break;
                }
            }

        } catch(OperationException e){
            Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT,e);
        } catch(MBeanException e){
            Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT,e);
        }
      return connectedInterfaceName;
    }
    
    private int getLanWanIfIndex(final MOID moid) {
        // Takes the text after the first colon, so "Switch Port:3" gives 3. An id with no colon is
        // parsed whole because indexOf returns -1, and non-numeric text throws
        // NumberFormatException.
        final int seperatorIndex = moid.getObjectId().getId().indexOf(":");
        final String ifIndex = moid.getObjectId().getId().substring(seperatorIndex + 1);
        return Integer.valueOf(ifIndex);
    } 
    
    private int getBridgePortIndex(final MOID moid) {
        final int seperatorIndex = moid.getObjectId().getId().indexOf(":");
        final String ifIndex = moid.getObjectId().getId().substring(seperatorIndex + 1);
        return Integer.valueOf(ifIndex);
    }
    
    private String getLanWanLabel(final MOID moid) {
        return (String) getAttribute(moid, "Moc") + " " + (String) getAttribute(moid, "Moi");
    }    
    
    /**
     * LAN interfaces come first, then WAN, which fixes the order of the choices after "Not
     * selected".
     */
    private MOIDList getLANWANInterfaces(){
        final MOIDList moidList = new MOIDList();
        moidList.addAll(getLANInterfaces());
        moidList.addAll(getWANInterfaces());  
        return moidList;
    }
    
    private MOIDList getLANInterfaces(){
        final MOIDList moidList = new MOIDList();
        // Both lookups start from this resource's Ethernet object and collect its children of one
        // interface class.
        MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", resource.getRID());
        moidList.addAll(RelationSearchUtil.getChildren(ethernetMoid,"com.ericsson.mlne.im.fa.ethernet.LanInterface"));
        return moidList;
    }   
    
     private MOIDList getWANInterfaces(){
        final MOIDList moidList = new MOIDList();
        MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", resource.getRID());
        moidList.addAll(RelationSearchUtil.getChildren(ethernetMoid,"com.ericsson.mlne.im.fa.ethernet.WanInterface"));
        return moidList;
    }

}
