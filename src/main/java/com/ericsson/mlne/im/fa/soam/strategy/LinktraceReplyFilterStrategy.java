package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class LinktraceReplyFilterStrategy extends AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex,
			final String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance()
						.getApplication(MLCraftFormViewer.class);
				MOID moid = viewer.getAddress().getMOID();

				String[] indexes = index.split("\\.");

				// The row index needs at least three dot-separated parts, or the array access
				// throws ArrayIndexOutOfBoundsException.
				return MOIDUtil.getIndexPart(moid).equals(indexes[0] + "." + indexes[1] + "." + indexes[2]);
			}
		};
	}
}
