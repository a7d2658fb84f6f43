/*
 * Supplies a filtered table row provider that keeps only rows whose index begins with the parent
 * index, so a child table shows only the rows under one parent entry.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class LicenseFileAndKeyTableStrategy extends AbstractFilteredTableStrategy {
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			// Keep only rows whose first index part matches the parent index
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				boolean result = false;
				// Example: with startIndex 3, index 3.7 is kept while 4.1 and 31.2 are dropped;
				// both values are parsed as integers, so a non-numeric part throws
				// NumberFormatException.
				final Integer parentIndex = Integer.parseInt(startIndex);
				final String[] indexParts = index.split("\\.");				
				if (indexParts.length > 0) {
					final Integer listIndex = Integer.parseInt(indexParts[0]);
					result = listIndex.equals(parentIndex);
				}				
				return result;
			}
		};
	}
}
