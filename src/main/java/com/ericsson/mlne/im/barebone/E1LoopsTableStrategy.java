package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

/**
 * Create NE table that lists radio interface on which one could set E1 loops
 */
public class E1LoopsTableStrategy extends AbstractFilteredTableStrategy {
	
	/*
	 * @see com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy#getRowProvider(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, no.dravivio.common.val.AxxIntConstraint)
	 */
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			/*
			 * @see com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider#includeRow(java.lang.Object, java.lang.String)
			 */
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// Defaults to excluded, so a row is listed only when the check below passes.
				boolean valid = false;
				// The reference column is cast straight to Integer, so it must hold an Integer; a
				// null would fail on unboxing in the check below.
				Integer connectorPresent = (Integer) referenceColumn;
				// If an interface is of radio type. CN-R2 will always have Connector(RPIM-RMIO) card hence is
				// always set valid else will be set valid only if Connector card is present
				int type = StaticSnmpIdxHelper.instance().getIfType(Long.parseLong(index));
				// A row is kept only for interface type 240, and then only when the connector
				// column is 1 or the node is CN-R2; any other type is dropped whatever the
				// connector value.
				if((type == 240L) && (connectorPresent == 1 || MLNEUtil.isType(MLNE.NodeType.CN_R2))){
					valid = true;
				}							
				return valid;
			}
		};	
	}
}
