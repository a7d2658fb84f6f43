/*
 * Filters 15-minute PM history rows under startIndex: a row is kept only when its reference column
 * equals 1 and its index is startIndex or starts with startIndex followed by a dot.
 */
package com.ericsson.mlne.im.fa.ces.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class PwPmHistory15minTableStrategy extends AbstractFilteredTableStrategy{

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String snmpOid, String parentIndex, String refSnmpOID,
			AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// The reference column must be an Integer; a null value throws
				// NullPointerException when unboxed for the comparison.
				Integer intervalValidDate = (Integer)referenceColumn;
				// The prefix must end at a sub-identifier boundary, so a start index of "1" does not
				// match "10...".
				return (intervalValidDate == 1)
						&& (index.equals(startIndex) || index.startsWith(startIndex + "."));
			}
		};
	}
}
