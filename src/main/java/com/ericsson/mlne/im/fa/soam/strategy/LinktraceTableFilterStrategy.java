package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class LinktraceTableFilterStrategy extends AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex,
			final String refSnmpOID, AxxIntConstraint rowsConstraint) {

		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance()
						.getApplication(MLCraftFormViewer.class);
				MOID moid = viewer.getAddress().getMOID();

				// This is a text comparison, so "01.2" and "1.2" do not match.
				return MOIDUtil.getIndexPart(moid).equals(index);
			}
		};
	}
}
