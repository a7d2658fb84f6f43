package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Managed bean for one switch queue row, where the last object-id component is the traffic class.
 * Which attributes apply depends on whether the new QoS MIB is supported.
 */
public class SwitchQueuesTable extends MrBean {
    private static final long serialVersionUID = 1721857122289794480L;

    /**
     * Constructor.
     * @param info
     */
    public SwitchQueuesTable(MBeanInfo info) {
        super(info);
    }

    /**
     * Get the Aging value. When the new QoS MIB is supported the value
     * is wrapped as an AxxEnum, otherwise the plain value is returned.
     * @return
     */
    public Object getAging()
    {
        // The cast unboxes into a wrapper, so a null attribute stays null here but fails later
        // wherever it is unboxed.
        Integer agingIntVal =  (Integer)resource.getAttribute(moid, "Aging");
        
        if(EthernetQoSUtil.isNewQoSMibSupported()) {
            return new AxxEnum(agingIntVal, "QOS_LIMITED_AGING");
        }
        else {
            return agingIntVal;
        }
    }
    
    /**
     * Get network priorities by this current Switch Queue
     * @return
     */
    public String getNetworkPriority() {        
        // Reads the whole priority mapping table in one SNMP request. Row position i is taken as
        // network priority i, so the list must come back in index order.
        SnmpAdapter snmpAdapter = ((SnmpResource)resource.getResourceImpl()).getAdapter();
        String [] columns = new String [] {"xfEthernetPriorityMappingTrafficClass"};
        SnmpTable table = snmpAdapter.getTable("xfEthernetPriorityMappingEntry", columns, -1, null);
        List<?> networkPrioToQueueVec = table.getColumn("xfEthernetPriorityMappingTrafficClass");
        
        /**
         * Get the current instance,and then decide which network priority(ies)
         * should be displayed according to the PCP selection
         */
        String oid =  moid.getObjectId().toString();
        // Takes the part after the last dot as the traffic class, for example "...:1.3" gives 3. A
        // non-numeric tail throws NumberFormatException.
        int index = oid.lastIndexOf('.');
        oid = oid.substring(index + 1);
        int trafficClass = new Integer(oid);
        // Returns -1 when the switch attribute cannot be read, and then every priority counts as
        // valid.
        int pcp = getPcp();
        String networkPriority = "";
        boolean isFirst = true;
        for(int i = 0;i<networkPrioToQueueVec.size();i++)
        {
            if(networkPrioValid(i,pcp))
            {
                // The list element is unboxed before the comparison, so a null cell throws
                // NullPointerException.
                if((Integer)networkPrioToQueueVec.get(i) == trafficClass)
                {
                    if(!isFirst)
                    {
                        networkPriority += ", ";
                    }
                    networkPriority += i;
                    isFirst = false;
                }
            }
        }
        
        // No priority maps to this queue under the current PCP selection, so "N/A" is shown
        // instead of an empty string.
        if(isFirst)
        {
            networkPriority = "N/A";
        }
        
        return networkPriority;
    }
    
    /**
     * To check the priority is valid or not 
     * @param i
     * @param pcp
     */
    private boolean networkPrioValid(int i, int pcp)
    {
        // Priorities dropped per PCP selection: 2 drops 5, 3 drops 3 and 5, 4 drops 1, 3 and 5.
        // Any other selection keeps all of them. These sets must match the warning texts in
        // TrustedUserPriorityConfig.
        switch(pcp)
        {
            case 2: //7p1d
                if(i==5) return false;
                break;
            case 3: //6p2d
                if(i==5||i==3) return false;
                break;
            case 4: //5p3d
                if(i==5||i==3||i==1) return false;
                break;
        }
        return true;
    }
    
    /**
     * Get pcp selection
     * @return
     */
    private int getPcp() {
        MOID switchMoid =
            new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "BridgeConfigAndStatus.EthernetSwitch", moid.getResourceId());        
        Integer networkPcpSelection = -1;
        try {
            // Read failures are only logged and leave -1. A non-AxxEnum value would throw
            // ClassCastException, which is not caught.
            networkPcpSelection = ((AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(switchMoid, "NetworkPcpSelection")).value();
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return networkPcpSelection;
    }

    /**
     * Get Color Drop Enable's value from the MOID: xfEthernetServiceTcEntry
     * @return
     */
    public boolean getColorDropEnable() {
        final int COLOR_DROP_ENABLED = 1;
        
        // The traffic class comes from the last dot component, so "x:1.4" reads row
        // "xfEthernetServiceTcEntry:4".
        int index = moid.getObjectId().toString().lastIndexOf('.');
        String oid =  moid.getObjectId().toString().substring(index + 1);
        MOID moidToReadFrom = new MOID(moid.getClassname(), "xfEthernetServiceTcEntry:"+oid, moid.getResourceId());
        
        int colorDropEnable = (Integer)resource.getAttribute(moidToReadFrom, "ColorDropEnable");
        return (colorDropEnable == COLOR_DROP_ENABLED);
        
    }
    
    /**
     * Get Wred Enable's value from the MOID: xfEthernetServiceTcEntry
     * @return
     */
    public boolean getWredEnable() {
        
        final int WRED_ENABLED = 1;
        
        int index = moid.getObjectId().toString().lastIndexOf('.');
        String oid =  moid.getObjectId().toString().substring(index + 1);
        MOID moidToReadFrom = new MOID(moid.getClassname(), "xfEthernetServiceTcEntry:"+oid, moid.getResourceId());        
        int wredEnable = (Integer)resource.getAttribute(moidToReadFrom, "WredEnable");
        return (wredEnable == WRED_ENABLED);
    }
    
    /**
     * Write Color Drop Enable to the MOID: xfEthernetServiceTcEntry
     * @param colorDropEnable
     */
    public void setColorDropEnable(Boolean colorDropEnable) {

        // Like the getters, this keeps the part after the last dot, so "x:1.4" writes to
        // "xfEthernetServiceTcEntry:4".
        String oid = moid.getObjectId().toString();
        int index = oid.lastIndexOf('.');
        
        if(index != -1){
            oid = oid.substring(index + 1);
        }
        MOID moidToWriteTo = new MOID(moid.getClassname(), "xfEthernetServiceTcEntry:"+oid, moid.getResourceId());
        // Writes 1 for true and 2 for false. A null argument throws NullPointerException on
        // unboxing.
        resource.setAttribute(moidToWriteTo, "ColorDropEnable", (colorDropEnable) ? Integer.valueOf(1):Integer.valueOf(2));
    }
    
    /**
     * Write Wred Enable value to the MOID: xfEthernetServiceTcEntry
     * @param wredEnable
     */
    public void setWredEnable(Boolean wredEnable) {

        String oid = moid.getObjectId().toString();
        int index = oid.lastIndexOf('.');
        
        if(index != -1){
            oid = oid.substring(index + 1);
        }
        MOID moidToWriteTo = new MOID(moid.getClassname(), "xfEthernetServiceTcEntry:"+oid, moid.getResourceId());
        // Writes 1 for true and 2 for false. A null argument throws NullPointerException on
        // unboxing.
        resource.setAttribute(moidToWriteTo, "WredEnable", (wredEnable) ? Integer.valueOf(1):Integer.valueOf(2));
    }

    /**
     * <p>Get Selected Wred Profile Value.</p>
     * <li>With the new QoS MIB, read the Selected Wred Profile.</li>
     * <li>Otherwise, read the Wred Profile.</li>
     *<p>The value is wrapped as AxxEnum with the Wred profile names as constraint.<p>
     
     * @return
     */
    public AxxEnum getWredProfile() {
        AxxEnumConstraint wredProfConstraints = EthernetQoSUtil.generateConstraintAccd2ProfileName("xfEthernetWredProfileEntry", "xfEthernetWredProfileName");        
        int selectedWredProVal = -1; 
                if(EthernetQoSUtil.isNewQoSMibSupported()) {            
        // A null attribute throws NullPointerException on unboxing, unlike the null check in
        // getYellowWredProfile.
        selectedWredProVal =  (Integer)resource.getAttribute(moid, "SelectedWredProfile");                
                }
                else {
        selectedWredProVal =  (Integer)resource.getAttribute(moid, "WredProfile");                
                }
        return new AxxEnum(selectedWredProVal, wredProfConstraints);        
    }
    
    /**
     * <p>Get Selected Yellow Wred Profile Value.</p>
     * <li>With the new QoS MIB, read the Selected Yellow Wred Profile.</li>
     * <li>Otherwise, read the Wred Profile.</li>
     * @return
     */
    public AxxEnum getYellowWredProfile() {
        AxxEnumConstraint wredProfConstraints = EthernetQoSUtil.generateConstraintAccd2ProfileName("xfEthernetWredProfileEntry", "xfEthernetWredProfileName");
        String attribute = EthernetQoSUtil.isNewQoSMibSupported() ? "SelectedYellowWredProfile"
                : "WredProfile";
        Object selectedWredPro = resource.getAttribute(moid, attribute);
        // A missing value maps to -1 so the enum can still be built.
        return new AxxEnum(selectedWredPro == null ? -1 : (Integer) selectedWredPro, wredProfConstraints);
    }
    
    /**
     * Get Qset Yellow Limit, converted from thousandths to the GUI value
     * @return
     */
    public AxxEnum getQsetYellowLimit(){
    	int yellowLimitInThousandths = (Integer)resource.getAttribute(moid, "QsetYellowLimit");
    	
    	// Integer division by 125 gives the GUI step, for example 500 becomes 4 and 620 becomes 4.
    	int yellowLimitGuiVal = yellowLimitInThousandths / 125;
        return new AxxEnum(yellowLimitGuiVal, "Q_SET_YELLOW_LIMIT");	
    }
    
    /**
     * Get Weight value based current TC.
     * The weight is fetched from xfEthernetSchedulerTcParamsEntry of the
     * selected QoS scheduler profile, using the traffic class of this instance.
     */
    public int getWeight(){
        // Assumes the QoS bean "*:2.1" exists. An empty query result throws
        // IndexOutOfBoundsException.
        MOID qosMoid = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS", "*:2.1", moid.getResourceId())).get(0);
        Integer selected = (Integer)resource.getAttribute(qosMoid, "SelectedQosSchedulerProfile");
        String oid = moid.getObjectId().toString();
        int index = oid.indexOf(':');
        
        if(index != -1){
            oid = oid.substring(index + 1);
            //facilitate to fetch the schedule profile params MOID based on current instance
            oid = selected + oid.substring(oid.lastIndexOf("."));            
        }
        
        MOID schedulerProParamsTabMoid= null;
        Integer value = null;
        
        schedulerProParamsTabMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SchedulerProfileParamsTable", "xfEthernetSchedulerTcParamsEntry:"+oid, moid.getResourceId());
        value = (Integer)resource.getAttribute(schedulerProParamsTabMoid, "Weight");        

        // Auto-unboxing throws NullPointerException if Weight is absent.
        return value;
    }
    
    @Override
    public AttributeList getAttributes(String[] attributes) {
        return super.getAttributes(removeUnsupportedAttributes(attributes == null ? getAttributeNames() : attributes));
    }
    
    /**
     * Drops the attributes that the active MIB variant does not provide: the old enable and weight
     * flags on the new MIB, and the yellow limit, drop type, selected profile and weight on the
     * old MIB.
     */
    private String[] removeUnsupportedAttributes(String [] allAttributes)
    {
        ArrayList<String> supportedAttrList = new ArrayList<String>();
        boolean isNewQoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
        for ( int i = 0; i < allAttributes.length; i++) {
          
            String attr = allAttributes[i];
                      
            if(isNewQoSMibSupported)
            {
                if (attr.equals("ColorDropEnable") || attr.equals("WredEnable") || attr.equals("WfqWeight"))           
                    continue;
                else
                 supportedAttrList.add(allAttributes[i]);
            }
            else
            {
                if (attr.equals("QsetYellowLimit") || attr.equals("DropType") || attr.equals("SelectedWredProfile") || attr.equals("Weight"))           
                    continue;
                else
                 supportedAttrList.add(allAttributes[i]);
            }
        }           
        
        // Keeps the caller's order, minus the removed names.
        String [] supportedAttrArray = new String[supportedAttrList.size()];
        return supportedAttrList.toArray(supportedAttrArray); 
    }    
 }
