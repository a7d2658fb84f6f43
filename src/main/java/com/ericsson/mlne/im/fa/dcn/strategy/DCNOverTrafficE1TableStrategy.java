/*
 * Supplies the row provider for a filtered DCN E1 table view. Only rows whose reference column
 * holds a non-zero assigned E1 index are kept.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class DCNOverTrafficE1TableStrategy extends AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname,
			String oidPrefix, String snmpOid, String parentIndex,
			String refSnmpOID, AxxIntConstraint rowsConstraint) {
		
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix,
				snmpOid,  parentIndex, refSnmpOID, 
				rowsConstraint){
			
			// The reference column value is cast to Integer; zero hides the row and any other
			// value shows it, whatever the index.
			protected boolean includeRow(Object referenceColumn,String index) {
				Integer assigneedE1Idx = (Integer)referenceColumn;
				return assigneedE1Idx!=0;
			}
			
		};
	}

}
