/*
 * Supplies a filtered-table row provider that keeps only the rows whose value passed to includeRow
 * is the Integer 3.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class MirrorTableStrategy extends AbstractFilteredTableStrategy {

	

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String snmpOid, String parentIndex, String refSnmpOID,
			AxxIntConstraint rowsConstraint) {
			return new AbstractFilteredTableRowProvider( rowClassname, oidPrefix, snmpOid,
			parentIndex, refSnmpOID, rowsConstraint ) {
		@Override
		protected boolean includeRow( Object tableColumn, String index ) {
            // A null value fails equals and drops the row, and a value that is not an Integer
            // fails the cast.
            Integer valid = (Integer)tableColumn;
            return new Integer( 3 ).equals( valid );
        }	
			}; 
			 
}
	 
	

}
