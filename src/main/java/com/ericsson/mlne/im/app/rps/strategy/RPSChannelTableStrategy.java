/*
 * Supplies the RPS channel table with a filtered-table row provider whose filter admits every row,
 * so the table shows everything the base provider reads for the given OIDs, parent index and row
 * constraint.
 */
package com.ericsson.mlne.im.app.rps.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class RPSChannelTableStrategy extends AbstractFilteredTableStrategy {

    /**
     * {@inheritDoc}
     */
    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, 
    		String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
    	// A new anonymous provider is built on each call, with all arguments passed through
    	// unchanged; only the row filter is overridden.
    	return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, 
    			parentIndex, refSnmpOID, rowsConstraint) {
			/**
			 * Channel table -> every row is included
			 */
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// Neither the reference column value nor the index is looked at.
				return true;
			}
		};
    }
}
