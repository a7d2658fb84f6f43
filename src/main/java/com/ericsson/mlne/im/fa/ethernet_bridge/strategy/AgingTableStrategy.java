/*
 * Supplies a filtered row provider for the aging table that keeps a row only when its index text
 * begins with "2.".
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

/**
 * The AgingTable only shows dynamic learned addresses
 */
public class AgingTableStrategy extends AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
		// The reference column is ignored. Example: index "2.5.12" is kept, "1.5.12" is dropped,
		// and a bare "2" is dropped because the dot is required.
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// Include dynamic entries only, index starts with 2 means dynamic
				return index.startsWith("2.");
			}
		};
	}
}
