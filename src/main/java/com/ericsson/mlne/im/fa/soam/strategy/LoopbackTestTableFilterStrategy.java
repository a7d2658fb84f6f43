/*
 * Keeps only rows whose index equals the index part of the MOID held by the form viewer's model,
 * not the viewer's address. The viewer and its model are read again for each row, so the filter
 * follows whatever MOID the form holds at that moment. Example: a model MOID with index part "3.1"
 * keeps row "3.1" only.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class LoopbackTestTableFilterStrategy extends AbstractFilteredTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex,
			String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID,
				rowsConstraint) {
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
						MLCraftFormViewer.class);
				AxxFormModel formModel = viewer.getModel();
				MOID maMoid = formModel.getMOID();
				String indexPart = MOIDUtil.getIndexPart(maMoid);

				// Exact text match against the full row index, so a row with an extra trailing
				// index part is excluded.
				return indexPart.equals(index);
			}
		};
	}
}
