/*
 * Supplies the RS N1 PM intervals table with a filtered-table row provider that keeps only rows
 * whose reference column holds 1 and whose index begins with startIndex. All other construction
 * arguments are passed through unchanged to the base provider.
 */
package com.ericsson.mlne.im.app.rps.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class RsN1PMIntervalsTableStrategy extends AbstractFilteredTableStrategy {

    /**
     * {@inheritDoc}
     */
    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, 
    		String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
    	return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, 
    			parentIndex, refSnmpOID, rowsConstraint) {
			/**
			 * rsN1PmIntervalsList table rule -> include when intervalValidData has value Valid(1)
			 * and the index starts with the start index
			 */
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// The reference column value must be a non-null Integer. For example, value 1 with
				// index "3.7" and startIndex "3." keeps the row, while value 2 drops it whatever
				// the index.
				Integer intervalValidData = (Integer)referenceColumn;								
	            return intervalValidData.intValue() == 1 && index.startsWith(startIndex);
			}
		};
    }
}
