/*
 * Supplies the history table with a row provider that keeps a row only when its reference column
 * equals 2 and its index begins with the inherited startIndex.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class SXUPerformanceHistoryTableStrategy extends
		AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname,
			String oidPrefix, String snmpOid, String parentIndex,
			String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix,
				snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				Integer valid = (Integer) referenceColumn;
				// Calling equals on the constant means a null reference column gives false instead
				// of throwing.
				return new Integer(2).equals(valid)
						&& index.startsWith(startIndex);
			}
		};
	}

}
