/*
 * Supplies a row provider that lists one row per LAN interface on the resource; WAN interfaces are
 * not included.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class LanInterfacesFilterStrategy extends ComplexTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid,
			  String parentIndex, AxxIntConstraint rowsConstraint) {
			    
		return new ComplexTableRowProvider( rowClassname, oidPrefix, snmpOid,
		parentIndex, rowsConstraint ) {

			public MOID[] getRows(ManagedResource mr) {
				RID rid = mr.getRID();
				
				//Only care about Lan interfaces
				MOID lanMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", rid);
				// The wildcard id "LAN:*" returns every LanInterface bean on the resource.
				MOIDList moidList = mr.queryMBeans(lanMOID);
				
				MOID moids[] = new MOID[moidList.size()];
				
				for (int i = 0; i < moidList.size(); i++) {
					String lanOid = moidList.get(i).getObjectId().getId();
					// The row id is tableOid plus the interface id from its colon on, so tableOid
					// "T" and "LAN:2" give "T:2".
					String id = tableOid + lanOid.substring(lanOid.indexOf(":"));
					moids[i] = new MOID(this.rowClassname, id, rid);
				}
				
				return moids;
			}
		};
			  }
}
