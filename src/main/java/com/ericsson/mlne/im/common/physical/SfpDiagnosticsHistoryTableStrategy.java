package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

/**
 * Table strategy that keeps only the history rows belonging to one parent and flagged as valid.
 */
public class SfpDiagnosticsHistoryTableStrategy extends AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
	
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {

			@Override
			protected boolean includeRow(Object referenceColumn, String rowIndex) {
				// A row is kept only when its index contains the parent index as whole dotted
				// components and its reference column equals 1.
				return ("." + rowIndex + ".").contains("." + parentIndex + ".") && ((Integer)referenceColumn) == 1;
			}
		};
	}
}
