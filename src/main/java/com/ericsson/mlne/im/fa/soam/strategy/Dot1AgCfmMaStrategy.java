/*
 * Filters table rows so that only those whose index begins with the parent's index stay. Each row
 * index is split on dots, and its first part is compared as a number with startIndex, a value held
 * by the base row provider.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class Dot1AgCfmMaStrategy extends AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex,
			String refSnmpOID, AxxIntConstraint rowsConstraint) {
		
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				boolean result = false;

				// startIndex must parse as a long, or NumberFormatException is thrown for every
				// row.
				Long parentIndex = Long.parseLong(startIndex);

				final String[] indexParts = index.split("\\.");
				if (indexParts.length > 0) {
					Long listIndex = Long.parseLong(indexParts[0]);
					// Example: with startIndex "4", row "4.2" is kept and "5.4" is dropped.
					// Because the parts are compared as numbers, "04.1" also matches.
					result = listIndex.equals(parentIndex);
				}

				return result;
			}
		};
	}
}
