/*
 * Supplies a row provider that reads the xfLayer2ControlProtocolCapability column of the SNMP
 * table through the resource's adapter and keeps the rows whose index begins with the selected
 * port (startIndex). When the switch BridgeMode is 3, the first matching row is dropped. oidPrefix
 * falls back to tableOid on first use and keeps that value on the provider afterwards.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class Layer2ProtocolTableStrategy extends ComplexTableStrategy 
{
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid,
			String parentIndex, AxxIntConstraint rowsConstraint) {
			return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid,
			parentIndex, rowsConstraint) {
				public MOID[] getRows(ManagedResource mr) {
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();
				SnmpTable table = null;
				table = adpt.getTable( tableOid, new String[]{"xfLayer2ControlProtocolCapability"}, -1, null);
				// An unset oidPrefix is replaced by tableOid once, and later calls keep it.
				if (this.oidPrefix == null) {
					this.oidPrefix = tableOid;
					}		
				// Bridge mode 3 skips the first row of the selected port
				MOID switchPortConfig = new MOID
				("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus","*",rid);
				
				// BridgeMode must be non-null, since the comparison with 3 unboxes it.
				Integer bridgeMode = (Integer)mr.getAttribute(switchPortConfig, "BridgeMode");
				int rowOffset = 0;
				if(bridgeMode == 3)
				{
					rowOffset = 1;	
				}
				
				List<String> allIndexs = table.getIndexTable().getColumn(0);
				
				if (allIndexs != null && !allIndexs.isEmpty()) {
						List<String> indexsForSelectedPort = new ArrayList<String>();
						for (String rowIndex : allIndexs) {
							// Every row index must contain a dot; the port is the text before the
							// first dot, so "5.2" belongs to port "5".
							String portIndex = rowIndex.substring(0,rowIndex.indexOf("."));
							if (portIndex.equals(startIndex)) {
								indexsForSelectedPort.add(rowIndex);
							}
						}
						// Define size of moids-array depending on bridge mode
						MOID[] moids = new MOID[Math.max(0, indexsForSelectedPort.size()-rowOffset)];
						
						for (int i = 0; i < moids.length; i++) {
							// A row id is the prefix, a colon and the full row index, for example
							// "T:5.2".
							String id = this.oidPrefix+":"+indexsForSelectedPort.get(i + rowOffset);
							moids[i] = new MOID(this.rowClassname, id, rid);
						}
						return moids;
					} 
					else {
						// An empty or missing index column gives null, not an empty array.
						return null;
						}
					
				}
		};
	 
	}
}
