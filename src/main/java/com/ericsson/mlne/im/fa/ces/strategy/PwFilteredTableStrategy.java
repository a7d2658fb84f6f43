/*
 * Supplies rows for a table filtered to one CES server: each pseudo-wire child of the CES server
 * whose index is startIndex is mapped to a row MOID of the table's row class on the same resource.
 */
package com.ericsson.mlne.im.fa.ces.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;

public class PwFilteredTableStrategy extends AbstractFilteredTableStrategy {

    @Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String snmpOid, String parentIndex, String refSnmpOID,
			AxxIntConstraint rowsConstraint) {
		return new ComplexTableStrategy.ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid,
				parentIndex, rowsConstraint) {
			@Override
			public MOID[] getRows(ManagedResource mr) {
				MOIDList pwList = null;
				pwList = RelationSearchUtil.getChildren(new MOID("com.ericsson.mlne.im.fa.ces.CES_Server", "CES-Server:" + startIndex, mr.getRID()), "com.ericsson.mlne.im.fa.ces.Pseudo_Wire");
				if (this.oidPrefix == null) {
					// Falls back to the table OID when no prefix was given; the field is set once
					// and kept for later calls.
					this.oidPrefix = this.tableOid;
				}
				MOIDList result = new MOIDList();
				for (MOID pwMoid : pwList) {
					String pwOid = pwMoid.getObjectId().toString();
					// Keeps the pseudo-wire id from its first colon on, so an id like
					// "Pseudo-Wire:5" with prefix P becomes "P:5".
					String id = this.oidPrefix + pwOid.substring(pwOid.indexOf(":"));
					result.add(new MOID(this.rowClassname, id, pwMoid.getResourceId()));
				}
				return result.toMOIDArray();
			}
		};
	}
}
