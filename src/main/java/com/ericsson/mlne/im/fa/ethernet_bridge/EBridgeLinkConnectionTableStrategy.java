/*
 * Supplies a filtered row provider for bridge link connection tables, keeping only rows whose
 * index matches the reference column value.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class EBridgeLinkConnectionTableStrategy extends AbstractFilteredTableStrategy {

	protected AxxMBTable.RowProvider getRowProvider( String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint ) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			// Includes the row when the index part after the first '.' equals the reference column value
			protected boolean includeRow( Object referenceColumn, String index ) {
				Integer imgIdx = (Integer)referenceColumn;
                // Everything up to and including the first '.' is dropped, so "7.3" leaves "3",
                // which must parse as an integer; an index with no '.' is used whole.
                index = index.substring(index.indexOf(".")+1);
				if (imgIdx.intValue() == Integer.parseInt(index)) {
					return true;
				}
				return false;
			}
		};
	}
}
