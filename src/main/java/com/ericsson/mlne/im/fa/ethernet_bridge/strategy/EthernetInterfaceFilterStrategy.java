/*
 * Supplies a row provider that lists one row per LAN interface followed by one row per WAN
 * interface on the same resource. Each row id is the tableOid followed by the interface id from
 * its first colon onward.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * Creates a table with all LAN and WAN interfaces.
 */

public class EthernetInterfaceFilterStrategy extends ComplexTableStrategy {

	

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String snmpOid, String parentIndex,
			AxxIntConstraint rowsConstraint) {
			return new ComplexTableRowProvider( rowClassname, oidPrefix, snmpOid,
			parentIndex, rowsConstraint ) {
			 
			public MOID[] getRows (ManagedResource mr){ 
			
			RID rid =mr.getRID();
			// The wildcard id "WAN:*" asks the resource for every WanInterface bean it holds.
			MOID wanMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface","WAN:*",rid); 
			MOIDList moidList = mr.queryMBeans(wanMOID); 
			
			MOID wanMOIDs[] = new MOID[moidList.size()]; 
			for (int i=0;i<moidList.size();i++) { 
				
				String wanOid = moidList.get(i).getObjectId().getId(); 
				// The row id keeps the interface id from the colon on, so tableOid "T" and "WAN:3"
				// give "T:3".
				String id = tableOid + wanOid.substring (wanOid.indexOf (":")); 
				wanMOIDs[i] = new MOID (this.rowClassname,id,rid); 
			}
			MOID lanMOID =new MOID ("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*",rid);
			moidList = mr.queryMBeans (lanMOID); 
			
			// The array is sized for both lists; LAN rows fill the front and the WAN rows are
			// copied after them.
			MOID lanMOIDs []= new MOID[wanMOIDs.length+moidList.size ()]; 
			for (int i=0;i<moidList.size();i++){
				String lanOid = moidList.get (i).getObjectId().getId(); 
				String id = tableOid + lanOid.substring (lanOid.indexOf (":")); 
				lanMOIDs[i] = new MOID (this.rowClassname,id,rid); 
			}
			for (int i=0; i < wanMOIDs.length; i++) 
			{ 
				lanMOIDs[moidList.size()+i] = wanMOIDs[i]; 
			} 
			return lanMOIDs; 
			}
			 
			 
			}; 
			 
}
	 
}
