/*
 * Links an EthernetSwitch into the relation tree. Its parent is always the Ethernet object of the
 * loader's resource. Its children are the EthernetSwitchPort and LAG MOIDs returned by management
 * server queries on the parent's resource, plus the PtpClockPortTable objects when PTP is
 * supported over SNMP.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetSwitchLoader extends MLNE_RelationLoader implements
		MLCraftConstants{
	
	
	public EthernetSwitchLoader(){
		super();
		setUseCache(false);
		init();
	}
	
    private void init()
    {
        registerPattern("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", null);

    }	
    
    @Override
	protected MOID getParent(MOID node) {     
    	
    	// The node is not consulted; the parent is built only from the Ethernet class name and the
    	// loader's resource ID.
    	MOID parent = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", 
    			chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'), resource.getRID());
    	return parent;
    }
    
	@Override
	protected MOIDList getChildren(MOID parent) {

		MOIDList result = new MOIDList();

		MOID childMoid = null;
		// A null parent MOID yields an empty list.
		if (!parent.isNull()) {
			childMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",
				null, parent.getResourceId());
			MOIDList mList = getManagementServer().queryMBeans(childMoid);
			
			for (MOID m : mList) {
				result.addAll(addParentChild(parent, m));
			}		
			
			childMoid = new MOID(
					"com.ericsson.mlne.im.fa.ethernet_bridge.LAG",
					null, parent.getResourceId());
			mList = getManagementServer().queryMBeans(childMoid);
				
			for (MOID m : mList) {
				result.addAll(addParentChild(parent, m));
			}	
			
			//Discover PTP Object if PTP is supported 
		 	if(EthernetUtil.getPTPSupportedType().contains(EthernetUtil.PTPSupportedType.SNMP_SUPPORT))
		 	{
		
			// The PTP queries use the loader's resource ID, not the parent's.
			childMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable",
					chopString("com.ericsson.mlne.im.fa.ptp.PTP",'.'),
					resource.getRID());
			mList = getManagementServer().queryMBeans(childMoid);
				
			for(MOID m:mList){
				result.addAll(addParentChild(parent, m));
			}
			MOID ptpMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PTP",
					chopString("com.ericsson.mlne.im.fa.ptp.PTP",'.'),
					resource.getRID());			
				// The result of this PTP query is not used; only the table objects above are
				// linked as children.
				getManagementServer().queryMBeans(ptpMoid);
		   }				
			
		}
		return result;
	}

}
