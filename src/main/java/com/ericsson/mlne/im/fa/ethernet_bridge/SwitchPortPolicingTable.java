/*
 * Serves a switch port policing table row as an MBean on top of SwitchPortQoSBasic, adding values
 * held by other objects on the same resource. getAttributes appends the connected interface name
 * read from the matching switch port object. The getters build a reference to the user priority
 * group config, an enum of bandwidth profiles taken from the switch's profile table, and a default
 * priority with a range. setAttributes writes BandwidthProfileTarget by itself before the rest of
 * the batch.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class SwitchPortPolicingTable extends SwitchPortQoSBasic {
    
    private static final long serialVersionUID = -2939331174445996813L;

    public SwitchPortPolicingTable(MBeanInfo mInfo) {
        super(mInfo);
    }
    @Override
    public AttributeList getAttributes(String[] attIds) {
        AttributeList result = super.getAttributes(attIds);
        // Interface is only added when PortID is present in the result. Its value is turned into
        // text for the MOID name.
        Attribute portAtt = result.getAttribute("PortID");
        if (portAtt != null) {
            String portId = portAtt.getValue()+"";
            result.set("Interface", findConnectedInterface(portId));
        }
        return result;
    }
    
    /**
     * Looks up the switch port object by name, with %1S upper-casing the port id; for example, "3"
     * gives "SwitchPortsConfigAndStatus.Switch Port:3". A read failure is logged and "N/A" is
     * returned, and a null attribute value becomes the text "null".
     */
    private String findConnectedInterface(String portId) {
        MOID swMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
                String.format("SwitchPortsConfigAndStatus.Switch Port:%1S", portId),
                moid.getResourceId());
        String value = "N/A";
        try {
            value = context.getManagementServer().getAttribute(swMOID, "ConnectedInterfaceName") + "";
        } catch (OperationException | MBeanException e) {
            Logger.getLogger().warn(e);
        }
        return value;        
    }
         
    /**
     * Points at the UserPriorityGroupConfig object that shares this row's index string and
     * resource.
     */
    public AttRef getUserPriorityGroupConfig(){
        MOID prioGroupConfigAttributeClass = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupConfig",
                getIndexString(), resource.getRID());
        return new AttRef(prioGroupConfigAttributeClass);
    }    
    
    /**
     * Returns null unless exactly one EthernetSwitch exists and every read succeeds; failures are
     * logged as warnings.
     */
    public AxxEnum getSelectedBandwidthProfile(){
    	AxxEnumConstraint constraint = null;
    	AxxEnum profileEnum = null;
    	try {
			MOIDList switches = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", resource.getRID()));
			if( switches.size()==1){
				String bandwidthTableattributeName = "com.ericsson.mlne.im.fa.ethernet_bridge.BandwidthProfileTable";
				// Keeps only the text after the last dot, so the attribute read from the switch is
				// "BandwidthProfileTable".
				bandwidthTableattributeName = bandwidthTableattributeName.substring(bandwidthTableattributeName.lastIndexOf('.')+1);
        		TableRef tableRef = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(switches.get(0), bandwidthTableattributeName);
        		AxxMBTableMBean bandwidthTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
        		String[] fields = { "BandwidthProfileIndex", "Name" };
        		constraint = new AxxEnumConstraint();
        		AxxIterator<?> it = bandwidthTable.getRowIterator(fields);
            	// Each table row adds its index as an enum value and its Name as the display text,
            	// so the selected profile number is shown by name.
            	while( it.hasNext()){
            		MoAttributeList list = (MoAttributeList)it.next();
            		AxxString profileName = (AxxString)list.getAttribute("Name").getValue();
            		Integer profileIndex = (Integer)list.getAttribute("BandwidthProfileIndex").getValue();
            		constraint.addValue( profileIndex, profileName.value(), null);
            	}
            	Integer selectedProfile = (Integer)resource.getAttribute(moid,"SelectedBandwidthProfile");
            	profileEnum = new AxxEnum( selectedProfile,constraint);
        	}
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		} catch (ClassNotFoundException e) {
			Logger.getLogger().warn(e);
		}
        return profileEnum;
    }
    public AxxInteger getPolicingDefaultUserPriority(){
    	// Starts at 1 under the INTEGER_0_63 constraint; if reading the stored priority fails,
    	// that 1 is what is returned.
    	AxxInteger xprio = new AxxInteger( 1L,"INTEGER_0_63");
    	Integer prio = 0;
    	try{
    		prio = (Integer) resource.getAttribute(moid,"PolicingDefaultUserPriority");
    		xprio.setValue(prio);
    	}catch( Exception e){
    		Logger.getLogger().warn(e);
    	}
    	return xprio;
    }
    
    @Override
    public AttributeList setAttributes(AttributeList attList) throws MBeanException, OperationException {
    	try {

        // BandwidthProfileTarget is handled here only when its value is an AxxEnum. It is written
        // alone first, then removed so the later batch does not write it again.
        Attribute bpt = attList.getAttribute("BandwidthProfileTarget");
        if( bpt != null && bpt.getValue() instanceof AxxEnum) {
        	super.setAttribute(bpt);
        	attList.removeAllAttributes( "BandwidthProfileTarget");
        	// Any target value other than 2 also drops SelectedBandwidthProfile from the batch, so
        	// it is not written. For example, a batch holding only these two attributes with
        	// target 1 is left empty, and the method returns null.
        	if( ((AxxEnum)bpt.getValue()).value() != 2)
        		if( attList.getAttribute("SelectedBandwidthProfile")!= null)
        			attList.removeAllAttributes("SelectedBandwidthProfile");
        }
        // With nothing left to write, null is returned without calling the superclass. Errors are
        // logged and then thrown on to the caller.
        return (attList.size()>0)?super.setAttributes(attList):null;
    	}catch( OperationException e){
    		Logger.getLogger().error( e);
    		throw e;
    	}catch( MBeanException e){
    		Logger.getLogger().error(e);
    		throw e;
    	}
    }
}
