/*
 * Limits a filtered table to rows that belong to one parent: a row is kept only when its index,
 * with the last dot-separated component dropped, equals the parentIndex given to the provider.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class MEPsFilterStrategy extends AbstractFilteredTableStrategy {
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint  ){
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// For example, index "2.5.9" becomes "2.5" and matches parentIndex "2.5"; an index
				// without any dot makes lastIndexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException.
				int lastDotIndex = index.lastIndexOf('.');
				String indexSubString = index.substring(0, lastDotIndex);
				return  indexSubString.equals(parentIndex) ;
			}
		};
	}

}
