/*
 * Builds the row list for an Ethernet configuration table read over SNMP. getRows reads the
 * configuration table only to learn how many rows it has, then scans ifEntry for the LAN
 * interface's ifIndex. It makes one MOID per configuration row, with the id tableOid:ifIndex and
 * the resource's RID.
 */
package com.ericsson.mlne.im.fa.ethernet.strategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class EthernetConfigTableStrategy extends ComplexTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix,
			final String snmpOid, final String parentIndex, final AxxIntConstraint rowsConstraint) {

		AxxMBTable.RowProvider rp = new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {

			public MOID[] getRows(ManagedResource mr) {
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();
					
				String tblOid = tableOid;
				SnmpTable table = adpt.getTable(tblOid,
						new String[]{"xfDcnEthernetConfigPort", "xfDcnEthernetConfigRxTx", "xfDcnEthernetConfigAutoNeg"}, 999, null);
				
				// get ifIndex for LAN interface:
				SnmpTable ifTable = adpt.getTable("ifEntry",  new String[]{"ifIndex", "ifDescr"}, 999, null);
				String index = "";
				String lanIndex = "";
				// A row described SITE-LAN or LAN-DCN is taken at once and ends the scan. A row
				// described LAN is only remembered as a fallback, and the last one wins if several
				// exist. Example: rows LAN with ifIndex 3, then SITE-LAN with ifIndex 5, give
				// index 5.
				for( int i=0; i<ifTable.getRowCount(); i++ ){
					if( ifTable.getValueAt(i,"ifDescr").equals("SITE-LAN")  || ifTable.getValueAt(i,"ifDescr").equals("LAN-DCN") ){
						index = ifTable.getValueAt(i,"ifIndex") + "";
						break;
					} else if ( ifTable.getValueAt(i,"ifDescr").equals("LAN") ){
						lanIndex = ifTable.getValueAt(i,"ifIndex") + "";
					}
				}
				// The fallback applies only when no SITE-LAN or LAN-DCN row was found. If no LAN
				// row was found either, the ids end right after the colon.
				if( index.equals("")){
					index = lanIndex;
				}
				
				MOID[] moids = new MOID[table.getRowCount()];
				for( int i=0; i<moids.length; i++ ){
					String id = tblOid+":"+index;	
					moids[i] = new MOID(this.rowClassname, id, rid);
					
				}
				return moids;
			}

		};

		return rp;
	}
	
}
